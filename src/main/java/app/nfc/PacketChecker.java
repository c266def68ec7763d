/*
 * Validates sensor packets. Full frames need at least 344 bytes and short frames at least 176, and
 * each must pass three FrameChecker.checkRange calls. isValidType accepts type 2 or 3.
 */
package app.nfc;

import app.glucose.decode.FrameChecker;

public abstract class PacketChecker {
    // 判断包的完整性
    public static boolean isValidFrame(byte[] pkt) {
        if (pkt == null || pkt.length < 344) {
            return false;
        }

        boolean checkFlag = true;
        // The &= operator does not short-circuit, so every check runs even after one fails.
        checkFlag &= FrameChecker.checkRange(0, 24, pkt);
        checkFlag &= FrameChecker.checkRange(24, 296, pkt);
        checkFlag &= FrameChecker.checkRange(320, 24, pkt);

        return checkFlag;
    }

    public static boolean isValidType(byte type) {
        return type == 0x02 || type == 0x03;
    }

    // 判断短包完整性
    public static boolean isValidShortFrame(byte[] pkt) {
        if (pkt == null || pkt.length < 176) {
            return false;
        }

        boolean checkFlag = true;
        checkFlag &= FrameChecker.checkRange(0, 40, pkt);
        checkFlag &= FrameChecker.checkRange(72, 104, pkt);
        checkFlag &= FrameChecker.checkRange(40, 32, pkt);

        return checkFlag;
    }
}
