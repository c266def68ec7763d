package app.glucose.decode;

import app.nfc.FloatUtils;

import java.io.Serializable;
import java.util.Date;

public final class GlucoseReading implements Serializable {
    public Date time;
    public double value;

    public GlucoseReading(Date date, double d) {
        this.time = date;
        this.value = FloatUtils.roundToOneDecimal((float) d);
    }

    public GlucoseReading() {
    }
}
