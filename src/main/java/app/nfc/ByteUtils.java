/*
 * Static helpers for converting between bytes, hex text and little-endian 16-bit values.
 */
package app.nfc;

import android.text.TextUtils;

public abstract class ByteUtils {
    /**
     * Little-endian read: bytes {0x34, 0x12} at offset give 0x1234 = 4660, and offset+1 must lie
     * inside the array.
     */
    public static int readUnsignedShort(byte[] bytes, int offset) {
        return ((bytes[offset] & 255) | (bytes[offset + 1] << 8 & 0xFF00)) & 0xFFFF;
    }

    /**
     * Expects an even count of hex digits, because an odd count makes charAt(i+1) throw. "1A"
     * gives 1<<4 + 10 = 26, and null or empty input yields a new 7-byte array.
     */
    public static byte[] hexToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return new byte[7];
        } else {
            int length = hexString.length();
            int size = length / 2;
            byte[] result = new byte[size];

            for (int i = 0; i < length; i += 2) {
                result[i / 2] = (byte) (Character.digit(hexString.charAt(i + 1), 16) + (Character.digit(hexString.charAt(i), 16) << 4));
            }

            return result;
        }
    }

    /**
     * Emits two uppercase digits per byte, so {0x0A, 0xFF} gives "0AFF". A null array gives the
     * text "null", while an empty array returns null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        } else {
            int length = bytes.length;
            String result = null;
            if (bytes.length > 0 && length > 0) {
                StringBuilder sb = new StringBuilder("");

                for (int i = 0; i < length; ++i) {
                    int value = bytes[i] & 255;
                    String hex = Integer.toHexString(value);
                    if (hex.length() == 1) {
                        hex = 0 + hex;
                    }

                    sb.append(hex.toUpperCase());
                }

                result = sb.toString();
            }

            return result;
        }
    }

    /**
     * Returns high nibble * 16 + low nibble, in the range 0 to 255; for example 0x95 gives 149.
     */
    public static int bcdToInt(byte b) {
        int bcd_h = (b >> 4) & 0x0F; // 高4位
        int bcd_l = (b & 0x0F);       // 低4位
        int value = bcd_h * 16 + bcd_l;
        return value;
    }
}
