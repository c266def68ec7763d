/*
 * Fits a calibration model from four samples of one frame. For each of the second arguments 6000
 * and 9000 it draws a line through the samples at 1000 and 3000, then makes that slope and offset
 * linear in the second argument.
 */
package app.glucose.decode;

public final class CalibrationParams {
    public final double coefA;
    public final double coefB;
    public final double coefC;
    public final double coefD;
    public double gain = 1.0d;

    public CalibrationParams(byte[] data) {
        PacketBitReader reader = new PacketBitReader(data);
        double sample = new ParameterSampler(1000, 6000).sample(reader);
        double sample2 = new ParameterSampler(3000, 6000).sample(reader);
        // Example: samples 10 and 30 give slope 20 / 2000 = 0.01 and offset 30 - 3000 * 0.01 = 0.
        double slopeAt6000 = (sample2 - sample) / (3000.0d - 1000.0d);
        double offsetAt6000 = sample2 - (3000.0d * slopeAt6000);
        double sample3 = new ParameterSampler(1000, 9000).sample(reader);
        double sample4 = new ParameterSampler(3000, 9000).sample(reader);
        double slopeAt9000 = (sample4 - sample3) / (3000.0d - 1000.0d);
        double offsetAt9000 = sample4 - (3000.0d * slopeAt9000);
        // Together the four coefficients model a sample at (x, y) as (coefA * y + coefC) * x +
        // coefB * y + coefD.
        this.coefA = (slopeAt6000 - slopeAt9000) / (6000.0d - 9000.0d);
        this.coefC = slopeAt6000 - (6000.0d * this.coefA);
        this.coefB = (offsetAt6000 - offsetAt9000) / (6000.0d - 9000.0d);
        this.coefD = offsetAt9000 - (9000.0d * this.coefB);
        this.gain = 1.0d;
    }
}
