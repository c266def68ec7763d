/*
 * Orders readings by time, earliest first, using Long.compare; interpolate sorts with it before
 * fitting.
 */
package app.glucose.decode;

import java.util.Comparator;

public final class InterpolationTimeAscComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((GlucoseReading) first).time.getTime(), ((GlucoseReading) second).time.getTime());
    }
}
