package app.glucose.decode;

/**
 * One raw reading of a sensor, a raw glucose value at a raw temperature.
 * <p>
 * Built from two numbers, it is a sample point of the sensor's factory line: {@link #sample} gives
 * the glucose (mg/dL) that the sensor's parameters assign to it. Built from the six bytes of a
 * stored reading and the line fitted through such points (CalibrationParams), {@link #value} is
 * that reading's glucose.
 */
public final class ParameterSampler {
    public final int rawGlucose;
    public final int rawTemperature;
    public double value;

    public ParameterSampler(int rawGlucose, int rawTemperature) {
        this.rawGlucose = rawGlucose;
        this.rawTemperature = rawTemperature;
    }

    /** A stored reading: raw glucose in bits 0-13, raw temperature in bits 26-37 (times 4). */
    public ParameterSampler(byte[] reading, CalibrationParams params) {
        this(PacketBitReader.readBits(reading, 0, 0, 14), PacketBitReader.readBits(reading, 0, 26, 12) << 2);
        double slope = params.coefA * rawTemperature + params.coefC;
        double offset = params.coefB * rawTemperature + params.coefD;
        this.value = (slope * rawGlucose + offset) * params.gain;
    }

    /**
     * The factory line: the raw value less the sensor's offset, over its sensitivity (raw counts
     * per 1000 mg/dL), scaled by how far the temperature lies from the sensor's reference.
     */
    public double sample(PacketBitReader reader) {
        if (reader.rate == 0) {
            return 0;
        }
        double temperatureGain = 1 + (rawTemperature - reader.decayTerm) / 100000.0d;
        return (rawGlucose - reader.initialValue) * 1000.0d / reader.rate * temperatureGain;
    }
}
