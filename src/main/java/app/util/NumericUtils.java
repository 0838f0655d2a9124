package app.util;

/**
 * Number helpers of the single-column row mapper.
 */
public final class NumericUtils {

    private NumericUtils() {
    }

    /**
     * Throws the error for a number that does not fit into the target class.
     */
    public static void raiseOverflowException(Number number, Class<?> targetClass) {
        throw new IllegalArgumentException("Could not convert number [" + number + "] of type ["
                + number.getClass().getName() + "] to target class [" + targetClass.getName() + "]: overflow");
    }

    /**
     * Tells whether the text is a hex number: an optional '-' followed by "0x", "0X" or "#".
     */
    public static boolean isHexNumber(String value) {
        int index = value.startsWith("-") ? 1 : 0;
        return value.startsWith("0x", index) || value.startsWith("0X", index) || value.startsWith("#", index);
    }
}
