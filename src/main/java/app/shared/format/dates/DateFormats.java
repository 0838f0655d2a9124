package app.shared.format.dates;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats of the default locale, by style (DateFormat.SHORT ... FULL) or by pattern. */
public class DateFormats {
    public static final DateFormats instance = new DateFormats();

    public static DateFormats getInstance() {
        return instance;
    }

    public DateFormat getDateFormat(int style) {
        return DateFormat.getDateInstance(style);
    }

    public DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle);
    }

    public DateFormat getFormat(int dateStyle, int timeStyle) {
        return getDateTimeFormat(dateStyle, timeStyle);
    }

    public DateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
