/*
 * Orders readings by time, newest first; averageReading sorts each window with it.
 */
package app.glucose.decode;

import java.util.Comparator;

public final class WindowTimeDescComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return (int) (((GlucoseReading) second).time.getTime() - ((GlucoseReading) first).time.getTime());
    }
}
