/*
 * Resamples readings onto a five-minute grid with a spline through them. interpolate sorts the
 * given list in place, overwrites out-of-range values in place, fits the spline over times in
 * milliseconds and values in mg/dL, and evaluates it from the cut-off end back to the first
 * reading, so its output runs newest first.
 */
package app.glucose.decode;

import app.nfc.FloatUtils;
import math.DimensionMismatchException;
import math.NotStrictlyIncreasingException;
import math.PolynomialSplineFunction;
import math.SplineInterpolator;
import math.TooFewValuesException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class GlucoseInterpolator implements Serializable {
    public static List interpolate(List list, long until) {
        // Fewer than three readings: the same list comes back, neither sorted nor resampled.
        if (list.size() < 3) {
            return list;
        }
        double[] times = new double[list.size()];
        double[] values = new double[list.size()];
        Collections.sort(list, new InterpolationTimeAscComparator());
        long start = ((GlucoseReading) list.get(0)).time.getTime();
        long end = ((GlucoseReading) list.get(list.size() - 1)).time.getTime();
        double previous = 0.0d;
        for (int i = 0; i < list.size(); i++) {
            GlucoseReading reading = (GlucoseReading) list.get(i);
            // Out-of-range values are replaced by the previous value, or the lower limit (2.2
            // mmol/L, in mg/dL as the values are)
            if (FloatUtils.roundToOneDecimal((float) (reading.value / 18.0d)) <= 2.2f || FloatUtils.roundToOneDecimal((float) (reading.value / 18.0d)) >= 27.8f) {
                // With no earlier accepted value the fill is 2.2 * 18 = 39.6 mg/dL.
                if (!(previous > 0.0d)) {
                    previous = 2.2f * 18.0d;
                }
                reading.value = previous;
            }
            long time = reading.time.getTime();
            times[i] = time;
            previous = reading.value;
            values[i] = previous;
            if (end < time) {
                end = time;
            }
        }
        // until caps the last grid point; a later until leaves the newest reading time as the end.
        if (until <= end) {
            end = until;
        }
        ArrayList result = new ArrayList();
        try {
            PolynomialSplineFunction function = SplineInterpolator.interpolate(times, values);
            // One point every five minutes, from the end back to the start
            for (; end >= start; end -= 300000L) {
                // Values are truncated to int and negative ones dropped. Example: readings at 0,
                // 15 and 30 minutes with until past them give points at 30, 25, and so on down to
                // 0, seven in all.
                int value = (int) function.value(end);
                if (value >= 0) {
                    result.add(new GlucoseReading(new Date(end), value));
                }
            }
            return result;
        } catch (DimensionMismatchException e) {
            throw new RuntimeException(e);
        } catch (NotStrictlyIncreasingException e) {
            throw new RuntimeException(e);
        } catch (TooFewValuesException e) {
            throw new RuntimeException(e);
        }
    }
}
