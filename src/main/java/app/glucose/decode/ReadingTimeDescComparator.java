/*
 * Orders readings by time, newest first; decode sorts trend readings with it so index 0 is newest.
 */
package app.glucose.decode;

import java.util.Comparator;

public final class ReadingTimeDescComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return (int) (((GlucoseReading) second).time.getTime() - ((GlucoseReading) first).time.getTime());
    }
}
