package app.glucose.decode;

import java.util.ArrayList;
import java.util.Date;

public abstract class ReadingExtractor {
    public static ArrayList extractReadings(byte[] bArr, CalibrationParams calibrationParams, int i, int i2, int i3, long j, boolean z, long j2) {
        ArrayList arrayList = new ArrayList();
        if (i2 == 255) {
            return arrayList;
        }
        for (int i4 = 0; i4 < i; i4++) {
            int i5 = (i2 - i4) - 1;
            if (i5 < 0) {
                i5 += i;
            }
            // Seconds after the start time: 15-minute steps for history, 1-minute steps for trend
            long j3 = z ? Math.abs((long) Math.max(0.0d, j - (i4 * 900.0d)))
                    : Math.abs((long) (Math.max(0L, j - i4) * 60.0d));
            int i6 = (i5 * 6) + i3;
            int i7 = i6 + 5;
            if (i7 < bArr.length) {
                Date date = new Date((j3 * 1000) + j2);
                if (arrayList.size() <= 0 || date.getTime() < ((GlucoseReading) arrayList.get(arrayList.size() - 1)).time.getTime()) {
                    GlucoseReading glucoseReading = new GlucoseReading();
                    glucoseReading.time = date;
                    glucoseReading.value = new ParameterSampler(new byte[]{bArr[i6], bArr[i6 + 1], bArr[i6 + 2], bArr[i6 + 3], bArr[i6 + 4], bArr[i7]}, calibrationParams).value;
                    arrayList.add(glucoseReading);
                }
            }
        }
        return arrayList;
    }
}
