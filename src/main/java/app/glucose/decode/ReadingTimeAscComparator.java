/*
 * Orders readings by time, earliest first; decode sorts the history readings with it.
 */
package app.glucose.decode;

import java.util.Comparator;

public final class ReadingTimeAscComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return (int) (((GlucoseReading) first).time.getTime() - ((GlucoseReading) second).time.getTime());
    }
}
