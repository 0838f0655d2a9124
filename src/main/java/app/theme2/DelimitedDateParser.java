package app.theme2;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date parser. See field comments for format example.
 */
public class DelimitedDateParser {

	/**
	 * Date format in {@link SimpleDateFormat} format, such as "dd/MM/yyyy".
	 */
	public String dateFormat;
	/**
	 * All parts of the string, delimited with a given string.
	 */
	public final String[] parts;
	/**
	 * Index pointing into {@link #parts}.
	 */
	public int index;

	public DelimitedDateParser(String s, String delimiter) {
		parts = s.split(delimiter);
		index = 0;
	}

	public String next() {
		return index++ < parts.length ? parts[index - 1] : null;
	}

	public Date parseDate() {
		String next = next();
		if (next == null || next.length() == 0) return null;
		if (dateFormat == null) throw new IllegalStateException("No date format given");
		try {
			return new SimpleDateFormat(dateFormat).parse(next);
		} catch (ParseException e) {
			Log.e("SimpleParser", "Wrong date format. Should be " + dateFormat + " (eg: 15/02/2011)", e);
			return null;
		}
	}
}
