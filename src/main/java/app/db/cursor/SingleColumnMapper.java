/*
 * Turns a cursor row that has exactly one column into a single value of the requested class.
 * mapRow rejects rows with any other column count and reads column 0 with readColumn, which picks
 * a cursor getter from the required type. Only when that value is not already an instance of the
 * type does mapRow pass it to convertValue. convertValue narrows or widens numbers with range
 * checks, or strips whitespace from text and parses it into the target numeric class. Any
 * IllegalArgumentException it raises, including a NumberFormatException from parsing, is rethrown
 * by mapRow as a DataAccessException carrying the cursor position.
 */
package app.db.cursor;

import android.database.Cursor;
import android.util.Log;

import common.AnnotationFactory;
import app.query.RowMapper2;
import app.util.NumericUtils;
import app.util.StringChecks;

import com.hw.cookie.jdbc.DataAccessException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Maps a row with exactly one column to a value of the required type.
 */
public class SingleColumnMapper<T> implements RowMapper2<T> {

    /**
     * Class the column is read as and converted to; it may be null, in which case the column is
     * read as text and returned without conversion.
     */
    public Class<T> requiredType;

    public SingleColumnMapper(Class<T> requiredType) {
        this.requiredType = requiredType;
    }

    @Override
    public T mapRow(CursorRow row) throws Exception {
        // Validate column count.
        Cursor rsmd = row.cursor;
        // Checked on every row, so a query selecting two columns fails on its first row instead of
        // quietly using column 0.
        int nrOfColumns = rsmd.getColumnCount();
        if (nrOfColumns != 1) {
            throw new DataAccessException("ResultSet must have exactly 1 column!!");
        }

        // Extract column value from the cursor.
        Object result = readColumn(row, 0, requiredType);
        // readColumn already returns Integer, Long, Double and String values of the right class,
        // so conversion mostly happens for other Number subclasses, which arrive as text; for
        // example a Short target receives the String "12" and it is parsed here. The casts to T
        // are unchecked at runtime, so this isInstance test is what keeps a value of the wrong
        // class from reaching the caller.
        if (result != null && requiredType != null && !requiredType.isInstance(result)) {
            // Extracted value does not match already: try to convert it.
            try {
                return (T) convertValue(result, requiredType);
            } catch (IllegalArgumentException ex) {
                Log.e("AndroidSingleColumnRowMapper", ex.getMessage(), ex);
                DataAccessException based = new DataAccessException("Type mismatch affecting row number "
                        + row.cursor.getPosition() + ex.getMessage());
                throw based;
            }
        }
        return (T) result;
    }

    /**
     * String targets use toString, Number targets are either converted from another Number or
     * parsed from the value's text, and any other target throws IllegalArgumentException. The
     * value must be non-null, since toString and getClass are called on it.
     */
    public Object convertValue(Object value, Class<T> requiredType) {
        if (String.class.equals(requiredType)) {
            return value.toString();
        } else if (Number.class.isAssignableFrom(requiredType)) {
            if (value instanceof Number) {
                // Convert original Number to target Number class.
                Number number = (Number) value;
                AnnotationFactory.checkNotNull(number, "Number must not be null");
                AnnotationFactory.checkNotNull(requiredType, "Target class must not be null");
                // A value that is already an instance of the target, including any value when the
                // target is Number.class itself, skips this block and is returned unchanged.
                if (!requiredType.isInstance(number)) {
                    if (requiredType.equals(Byte.class)) {
                        // The range is checked on the long value, so any fraction is dropped
                        // first: a Double 127.9 passes as 127, while a Long 300 exceeds 127 and is
                        // handed to the overflow handler before byteValue is taken.
                        long longValue = number.longValue();
                        if (longValue < Byte.MIN_VALUE || longValue > Byte.MAX_VALUE) {
                            NumericUtils.raiseOverflowException(number, requiredType);
                        }
                        number = number.byteValue();
                    } else if (requiredType.equals(Short.class)) {
                        long longValue = number.longValue();
                        if (longValue < Short.MIN_VALUE || longValue > Short.MAX_VALUE) {
                            NumericUtils.raiseOverflowException(number, requiredType);
                        }
                        number = new Short(number.shortValue());
                    } else if (requiredType.equals(Integer.class)) {
                        long longValue = number.longValue();
                        if (longValue < Integer.MIN_VALUE || longValue > Integer.MAX_VALUE) {
                            NumericUtils.raiseOverflowException(number, requiredType);
                        }
                        number = number.intValue();
                    } else if (requiredType.equals(Long.class)) {
                        // Long, Float and Double targets use the primitive conversion without any
                        // range check.
                        number = number.longValue();
                    } else if (requiredType.equals(BigInteger.class)) {
                        // A BigDecimal goes through toBigInteger, which drops the fraction without
                        // first squeezing the value into a long; every other number goes through
                        // longValue.
                        if (number instanceof BigDecimal) {
                            number = ((BigDecimal) number).toBigInteger();
                        } else {
                            number = BigInteger.valueOf(number.longValue());
                        }
                    } else if (requiredType.equals(Float.class)) {
                        number = number.floatValue();
                    } else if (requiredType.equals(Double.class)) {
                        number = number.doubleValue();
                    } else if (requiredType.equals(BigDecimal.class)) {
                        // Building from toString keeps the decimal text: a Double 0.1 becomes
                        // BigDecimal 0.1, not the long exact binary value that the double
                        // constructor would give.
                        number = new BigDecimal(number.toString());
                    } else {
                        throw new IllegalArgumentException("Could not convert number [" + number + "] of type ["
                                + number.getClass().getName() + "] to unknown target class [" + requiredType.getName() + "]");
                    }
                }
                return number;
            } else {
                // Convert stringified value to target Number class.
                String text = value.toString();
                AnnotationFactory.checkNotNull(text, "Text must not be null");
                AnnotationFactory.checkNotNull(requiredType, "Target class must not be null");
                // Strip all whitespace before parsing.
                String trimmed;
                // An empty string is kept as it is and then fails to parse below.
                if (!StringChecks.hasLength(text)) {
                    trimmed = text;
                } else {
                    StringBuilder sb = new StringBuilder(text);
                    int index = 0;
                    // The index only advances past non-whitespace, because deleting a character
                    // shifts the next one into the same slot; "1 000\t" becomes "1000".
                    while (sb.length() > index) {
                        if (Character.isWhitespace(sb.charAt(index))) {
                            sb.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    trimmed = sb.toString();
                }

                Number number;
                if (requiredType.equals(Byte.class)) {
                    // Text that NumericUtils.isHexNumber accepts goes through decode, which
                    // handles a sign and prefixes such as 0x, # or a leading 0 for octal; other
                    // text is parsed in base 10 by valueOf.
                    number = NumericUtils.isHexNumber(trimmed) ? Byte.decode(trimmed) : Byte.valueOf(trimmed);
                } else if (requiredType.equals(Short.class)) {
                    number = NumericUtils.isHexNumber(trimmed) ? Short.decode(trimmed) : Short.valueOf(trimmed);
                } else if (requiredType.equals(Integer.class)) {
                    number = NumericUtils.isHexNumber(trimmed) ? Integer.decode(trimmed) : Integer.valueOf(trimmed);
                } else if (requiredType.equals(Long.class)) {
                    number = NumericUtils.isHexNumber(trimmed) ? Long.decode(trimmed) : Long.valueOf(trimmed);
                } else if (requiredType.equals(BigInteger.class)) {
                    // BigInteger has no decode, so the prefix is read by hand: "-0x1F" gives
                    // signLength 1, digitsStart 3 and radix 16, parses "1F" as 31 and negates it
                    // to -31; "017" is read as octal 15; a lone "0" falls through to radix 10.
                    if (NumericUtils.isHexNumber(trimmed)) {
                        // Decode an optional sign and a hex, '#' or octal prefix.
                        int signLength = trimmed.startsWith("-") ? 1 : 0;
                        int radix = 16;
                        int digitsStart;
                        if (trimmed.startsWith("0x", signLength) || trimmed.startsWith("0X", signLength)) {
                            digitsStart = signLength + 2;
                        } else if (trimmed.startsWith("#", signLength)) {
                            digitsStart = signLength + 1;
                        } else if (trimmed.startsWith("0", signLength) && trimmed.length() > signLength + 1) {
                            digitsStart = signLength + 1;
                            radix = 8;
                        } else {
                            digitsStart = signLength;
                            radix = 10;
                        }
                        BigInteger parsed = new BigInteger(trimmed.substring(digitsStart), radix);
                        number = signLength != 0 ? parsed.negate() : parsed;
                    } else {
                        number = new BigInteger(trimmed);
                    }
                } else if (requiredType.equals(Float.class)) {
                    number = Float.valueOf(trimmed);
                } else if (requiredType.equals(Double.class)) {
                    number = Double.valueOf(trimmed);
                } else if (requiredType.equals(BigDecimal.class) || requiredType.equals(Number.class)) {
                    number = new BigDecimal(trimmed);
                } else {
                    throw new IllegalArgumentException("Cannot convert String [" + text + "] to target class ["
                            + requiredType.getName() + "]");
                }
                return number;
            }
        } else {
            throw new IllegalArgumentException("Value [" + value + "] is of type [" +
                    value.getClass().getName() + "] and cannot be converted to required type [" +
                    requiredType.getName() + "]");
        }
    }

    /**
     * Picks the cursor getter from the required class by identity, so a primitive class such as
     * int.class matches no branch. Classes not listed, for example Boolean, yield null, which
     * mapRow returns without conversion; Number subclasses other than Integer, Long and Double are
     * read as text for convertValue to parse.
     */
    public Object readColumn(CursorRow rs, int index, Class<?> requiredType) throws Exception {
        Object result = null;
        if (requiredType != null) {
            if (Date.class == requiredType) {
                result = rs.getDate(index);
            } else if (Integer.class == requiredType) {
                result = rs.cursor.getInt(index);
            } else if (Long.class == requiredType) {
                result = rs.cursor.getLong(index);
            } else if (Double.class == requiredType) {
                result = rs.cursor.getDouble(index);
            } else if (String.class == requiredType) {
                result = rs.cursor.getString(index);
            } else if (Number.class.isAssignableFrom(requiredType)) {
                result = rs.cursor.getString(index);
            }
            return result;
        } else {
            return rs.cursor.getString(index);
        }
    }
}
