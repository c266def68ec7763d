package app.glucose.decode;

/**
 * The CRC check of one block of a sensor's memory: the block's first two bytes hold, low byte
 * first, the CRC-16 (reflected CCITT polynomial, start 0xFFFF) of the bytes after them.
 */
public final class FrameChecker {
    public static boolean checkRange(int start, int len, byte[] data) {
        if (data == null || start < 0 || len < 2 || start + len > data.length) {
            return false;
        }
        int stored = (data[start] & 0xff) | (data[start + 1] & 0xff) << 8;
        return stored == crc16(data, start + 2, len - 2);
    }

    public static int crc16(byte[] data, int start, int len) {
        int crc = 0xffff;
        for (int i = start; i < start + len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc;
    }
}
