/*
 * Pulls bit fields out of a frame: readBits gathers bits least significant first across byte
 * boundaries, and the constructor uses it for a 10-bit field near the start and several fields in
 * the eight bytes from byte 336.
 */
package app.glucose.decode;

public final class PacketBitReader {
    public final int sequence;
    public double initialValue;
    public final double rate;
    public final double decayTerm;

    public PacketBitReader(byte[] data) {
        int sequence = readBits(data, 2, 3, 10);
        double initial = readBits(data, 336, 0, 8);
        this.initialValue = initial;
        // Bit 33 counted from byte 336 is byte 340 bit 1; when set, the 8-bit value is negated.
        if (readBits(data, 336, 33, 1) != 0) {
            this.initialValue = -initial;
        }
        this.rate = readBits(data, 336, 8, 14);
        // Shifting left by two multiplies the 12-bit field by four, giving 0 to 16380. This field
        // ends at byte 343, so the frame needs at least 344 bytes.
        this.decayTerm = readBits(data, 336, 52, 12) << 2;
        this.sequence = sequence;
    }

    // Reads count bits, least significant first, starting at bit bitOffset of byte byteOffset
    public static int readBits(byte[] data, int byteOffset, int bitOffset, int count) {
        if (count == 0) {
            return 0;
        }
        int value = 0;
        for (int bit = 0; bit < count; bit++) {
            // Example: byteOffset 336, bitOffset 8, count 14 reads byte 337 bit 0 through byte 338
            // bit 5. A byte index past the array end throws ArrayIndexOutOfBoundsException.
            int bitPosition = (byteOffset * 8) + bitOffset + bit;
            int byteIndex = (int) Math.floor(bitPosition / 8.0f);
            int bitInByte = bitPosition % 8;
            if (bitPosition >= 0 && ((data[byteIndex] >> bitInByte) & 1) == 1) {
                value |= 1 << bit;
            }
        }
        return value;
    }
}
