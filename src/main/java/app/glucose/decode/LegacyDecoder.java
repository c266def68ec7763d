/*
 * Decodes a raw sensor memory dump of at least 176 bytes into two glucose series with timestamps.
 * From a header it reads the elapsed minutes and two ring indices. It then takes 15 one-minute
 * readings from a 16-slot trend buffer at offset 80 and up to 95 quarter-hour readings from the
 * history area at offset 176. Each reading is a 14-bit value from readValue. The history times are
 * anchored on latestTime, derived from the minutes count.
 */
package app.glucose.decode;

import app.ble.SensorPacketHandler;
import app.nfc.ByteUtils;

import java.util.ArrayList;
import java.util.Date;

public abstract class LegacyDecoder {
    public LegacyDecoder() {
    }

    public static DecodeResult parseHistory(byte[] data) {
        DecodeResult result = new DecodeResult();
        ArrayList recent = new ArrayList<>();
        ArrayList history = new ArrayList<>();
        long now = System.currentTimeMillis();
        // A shorter dump returns a DecodeResult with no fields set.
        if (data.length < 176) {
            return result;
        }
        // Minutes since sensor start; startTime is now minus that span.
        int minutes = ByteUtils.readUnsignedShort(data, 74);
        long startTime = now - minutes * 60 * 1000L;
        int trendIndex = ByteUtils.readUnsignedShort(data, 76);
        int historyIndex = ByteUtils.readUnsignedShort(data, 78);

        // Trend ring buffer: 16 slots of 6 bytes starting at offset 80, one reading per minute
        for (int i = 0; i < 15; i++) {
            int slot = trendIndex - 1 - i;
            if (slot < 0) {
                slot += 16;
            }
            double value = readValue(data, slot * 6 + 80) & 0x1fff;
            Date date = new Date(now - i * 60 * 1000);
            recent.add(new GlucoseReading(date, value));
        }

        // Worked example: minutes 100 gives elapsed 97, block 6 and offset 10, so latestTime is now
        // - 10 min if block equals historyIndex; an index one block further puts it 15 min later.
        int elapsed = minutes - 3;
        int block = elapsed / 15 % 32;
        long offset = elapsed % 15 + 3;
        long latestTime = block == historyIndex
                ? now - 60000L * offset
                : now - (offset - 15L) * 60000L;

        // History buffer: 6-byte slots starting at offset 176, one reading per 15 minutes
        int index = 0;
        while (true) {
            // Only the first pass creates the SensorPacketHandler singleton; later passes find it
            // set.
            synchronized (SensorPacketHandler.class) {
                if (SensorPacketHandler.instance == null) {
                    SensorPacketHandler.instance = new SensorPacketHandler();
                }
            }
            if (index >= 95) {
                break;
            }
            // Unlike the trend loop, history slots below zero are skipped rather than wrapped.
            int slot = historyIndex - 1 - index;
            if (slot >= 0) {
                int position = slot * 6 + 176;
                // When the slot lies past the data, the position is recomputed from the end of the
                // available slots. Example: a length of 368 holds 32 slots, so index 0 reads slot
                // 31 at byte 362. A result below 176 skips the reading.
                if (data.length >= position + 6
                        || (position = ((data.length - 176) / 6 - 1 - index) * 6 + 176) >= 176) {
                    double value = readValue(data, position) & 0x1fff;
                    int step = index * 15;
                    // age is the minutes left after subtracting offset and 15 per step; readings
                    // with negative age are dropped, so the series stops at sensor start.
                    int age = (int) (minutes - offset - step);
                    long time = age > -1 ? latestTime - step * 60 * 1000 : startTime;
                    if (age > -1) {
                        if (value <= 0.0) {
                            value = 0.0;
                        }
                        Date date = new Date(time);
                        history.add(new GlucoseReading(date, value));
                    }
                }
            }
            index++;
        }

        // The trend readings become firstWindow and the history readings secondWindow, both newest
        // first.
        result.firstWindow = recent;
        result.secondWindow = history;
        result.startTime = startTime;
        result.timeLength = minutes;
        return result;
    }

    /** Reads 14 bits starting at the given byte offset, least significant bit first, divided by 10. */
    public static int readValue(byte[] data, int offset) {
        int value = 0;
        for (int bit = 0; bit < 14; bit++) {
            int bitPosition = offset * 8 + bit;
            int byteIndex = bitPosition / 8;
            int bitInByte = bitPosition % 8;
            if (byteIndex >= data.length) {
                return 0;
            }
            if (bitPosition >= 0 && (data[byteIndex] >> bitInByte & 1) == 1) {
                value |= 1 << bit;
            }
        }
        return value / 10;
    }
}
