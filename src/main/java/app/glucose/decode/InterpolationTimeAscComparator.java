package app.glucose.decode;

import java.util.Comparator;

public final class InterpolationTimeAscComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        GlucoseReading glucoseReading = (GlucoseReading) obj;
        GlucoseReading glucoseReading2 = (GlucoseReading) obj2;
        return Long.compare(glucoseReading.time.getTime(), glucoseReading2.time.getTime());
    }
}
