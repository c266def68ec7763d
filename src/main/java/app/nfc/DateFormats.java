package app.nfc;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's date formats. Log lines are stamped from several threads, so every use of a format
 * holds its lock.
 */
public final class DateFormats {
    /** Prefix of each log line. */
    public static final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, java.text.FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }
    };
    private static final DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** The day of a time in milliseconds, e.g. "2026-12-17". */
    public static String formatTimestamp(long ms) {
        synchronized (dayFormat) {
            return dayFormat.format(new Date(ms));
        }
    }
}
