package app.glucose.decode;

public final class PacketBitReader {
    public final int sequence;
    public double initialValue;
    public final double rate;
    public final double decayTerm;

    public PacketBitReader(byte[] bArr) {
        readBits(bArr, 2, 0, 3);
        int readBits = readBits(bArr, 2, 3, 10);
        double readBits2 = readBits(bArr, 336, 0, 8);
        this.initialValue = readBits2;
        if (readBits(bArr, 336, 33, 1) != 0) {
            this.initialValue = -readBits2;
        }
        this.rate = readBits(bArr, 336, 8, 14);
        readBits(bArr, 336, 40, 12);
        this.decayTerm = readBits(bArr, 336, 52, 12) << 2;
        this.sequence = readBits;
    }

    // Reads count bits, least significant first, starting at bit bitOffset of byte byteOffset
    public static int readBits(byte[] bArr, int i, int i2, int i3) {
        if (i3 == 0) {
            return 0;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < i3; i5++) {
            int i6 = (i * 8) + i2 + i5;
            int floor = (int) Math.floor(i6 / 8.0f);
            int i7 = i6 % 8;
            if (i6 >= 0 && ((bArr[floor] >> i7) & 1) == 1) {
                i4 |= 1 << i5;
            }
        }
        return i4;
    }
}
