package app.glucose.decode;

import java.util.Comparator;

public final class ReadingTimeDescComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return (int) (((GlucoseReading) obj2).time.getTime() - ((GlucoseReading) obj).time.getTime());
    }
}
