/*
 * Reads glucose records from a ring buffer of count six-byte slots starting at offset, walking
 * back from the slot before index so the newest comes first. Each record's six bytes go to
 * ParameterSampler with the calibration, and its time is startTime plus an age that shrinks with
 * each step.
 */
package app.glucose.decode;

import java.util.ArrayList;
import java.util.Date;

public abstract class ReadingExtractor {
    public static ArrayList extractReadings(byte[] data, CalibrationParams calibrationParams, int count, int index, int offset, long age, boolean history, long startTime) {
        ArrayList readings = new ArrayList();
        // An index of 255 yields an empty list.
        if (index == 255) {
            return readings;
        }
        for (int i = 0; i < count; i++) {
            // Example: count 16, index 0: i = 0 reads slot 15, which at offset 28 is bytes 118 to
            // 123.
            int slot = (index - i) - 1;
            if (slot < 0) {
                slot += count;
            }
            // Seconds after the start time: 15-minute steps for history, 1-minute steps for trend
            long seconds = history ? Math.abs((long) Math.max(0.0d, age - (i * 900.0d)))
                    : Math.abs((long) (Math.max(0L, age - i) * 60.0d));
            int position = (slot * 6) + offset;
            int last = position + 5;
            // Slots that run past the frame end are skipped.
            if (last < data.length) {
                Date date = new Date((seconds * 1000) + startTime);
                // Once the age clamps to zero, later slots share startTime and are dropped, since
                // each added reading must be strictly earlier than the one before.
                if (readings.size() <= 0 || date.getTime() < ((GlucoseReading) readings.get(readings.size() - 1)).time.getTime()) {
                    GlucoseReading glucoseReading = new GlucoseReading();
                    glucoseReading.time = date;
                    glucoseReading.value = new ParameterSampler(new byte[]{data[position], data[position + 1], data[position + 2], data[position + 3], data[position + 4], data[last]}, calibrationParams).value;
                    readings.add(glucoseReading);
                }
            }
        }
        return readings;
    }
}
