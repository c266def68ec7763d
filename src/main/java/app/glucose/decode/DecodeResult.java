/*
 * Holds one decode's trend readings, history readings, start time in milliseconds and sensor age
 * in minutes.
 */
package app.glucose.decode;

import java.util.List;

public final class DecodeResult {
    public List<GlucoseReading> firstWindow;
    public List<GlucoseReading> secondWindow;
    public long startTime;
    public long timeLength;

    public DecodeResult() {
    }
}
