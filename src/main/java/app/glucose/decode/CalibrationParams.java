package app.glucose.decode;

public final class CalibrationParams {
    public final double coefA;
    public final double coefB;
    public final double coefC;
    public final double coefD;
    public double gain = 1.0d;

    public CalibrationParams(byte[] bArr) {
        PacketBitReader packetBitReader = new PacketBitReader(bArr);
        ParameterSampler parameterSampler = new ParameterSampler(1000, 6000);
        double sample = parameterSampler.sample(packetBitReader);
        ParameterSampler parameterSampler2 = new ParameterSampler(3000, 6000);
        double sample2 = parameterSampler2.sample(packetBitReader);
        double d = (sample2 - sample) / (Double.valueOf(3000L).doubleValue() - Double.valueOf(1000L).doubleValue());
        double doubleValue = sample2 - (Double.valueOf(3000L).doubleValue() * d);
        ParameterSampler parameterSampler3 = new ParameterSampler(1000, 9000);
        double sample3 = parameterSampler3.sample(packetBitReader);
        ParameterSampler parameterSampler4 = new ParameterSampler(3000, 9000);
        double sample4 = parameterSampler4.sample(packetBitReader);
        double d2 = (sample4 - sample3) / (Double.valueOf(3000L).doubleValue() - Double.valueOf(1000L).doubleValue());
        double doubleValue2 = sample4 - (Double.valueOf(3000L).doubleValue() * d2);
        this.coefA = (d - d2) / (Double.valueOf(6000L).doubleValue() - Double.valueOf(9000L).doubleValue());
        this.coefC = d - (Double.valueOf(6000L).doubleValue() * this.coefA);
        this.coefB = (doubleValue - doubleValue2) / (Double.valueOf(6000L).doubleValue() - Double.valueOf(9000L).doubleValue());
        this.coefD = doubleValue2 - (Double.valueOf(9000L).doubleValue() * this.coefB);
        byte[] bArr2 = new byte[24];
        System.arraycopy(bArr, 320, bArr2, 0, 24);
        this.gain = 1.0d;
    }
}
