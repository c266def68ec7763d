/*
 * Pairs a time with a glucose value in mg/dL; the two-argument constructor rounds the value to one
 * decimal through float.
 */
package app.glucose.decode;

import app.nfc.FloatUtils;

import java.io.Serializable;
import java.util.Date;

public final class GlucoseReading implements Serializable {
    public Date time;
    public double value;

    public GlucoseReading(Date time, double value) {
        this.time = time;
        this.value = FloatUtils.roundToOneDecimal((float) value);
    }

    public GlucoseReading() {
    }
}
