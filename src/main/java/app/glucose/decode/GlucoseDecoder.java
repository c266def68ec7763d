/*
 * Turns one raw sensor memory frame into a device entity with blood sugar entries and hands it to
 * the shared manager's notifyDeviceMessage, or reports a failure through notifyFailureRead. decode
 * checks authentication, derives a serial number and sensor type, checks frame length and
 * validity, then builds CalibrationParams from the frame and passes it to ReadingExtractor for the
 * trend and history ring buffers. History readings are resampled by GlucoseInterpolator; without
 * enough history, averageReading builds up to three points from trend readings. Values stay in
 * mg/dL until entities are made, where they are divided by 18 into mmol/L, and each entity gets a
 * trend code from the change against its predecessor.
 */
package app.glucose.decode;

import android.app.Application;
import android.text.TextUtils;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import com.elrenor.bloodSugar.enums.FailureType;
import com.elrenor.bloodSugar.model.BloodSugarEntity;
import com.elrenor.bloodSugar.model.DeviceEntity;

import app.nfc.ByteUtils;
import app.nfc.DateFormats;
import app.nfc.ExecutorHolder;
import app.nfc.FloatUtils;
import app.nfc.LogFileWriter;
import app.nfc.Logger;
import app.nfc.PacketChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public final class GlucoseDecoder extends BleDeviceBase {
    public static GlucoseDecoder instance;

    /**
     * Creates the shared decoder on first call; the lock on the class keeps two threads from
     * creating two instances.
     */
    public static GlucoseDecoder getInstance() {
        synchronized (GlucoseDecoder.class) {
            if (instance == null) {
                instance = new GlucoseDecoder();
            }
            return instance;
        }
    }

    /**
     * Results reach callers only through callbacks, notifyDeviceMessage with the device entity or
     * notifyFailureRead with a failure type; nothing is returned. sensorUid must not be null, as
     * its length is read without a check.
     */
    public final void decode(byte[] data, byte[] sensorUid, byte[] patchInfo, int battery, boolean withHistory, String bleName) {
        DecodeResult decodeResult;
        // Null or empty data returns without any callback.
        if (data == null || data.length == 0) {
            return;
        }
        if (!ElreNorManage.getInstance().isAuthentication()) {
            if (ElreNorManage.getInstance().getApplication() != null) {
                String logLine = DateFormats.timeFormat.format(new Date(System.currentTimeMillis())) + " SDK尚未鉴权认证，无法使用";
                Application application = ElreNorManage.getInstance().getApplication();
                // The executor is created lazily under the ExecutorHolder lock, so log writes run
                // one after another on a single background thread.
                synchronized (ExecutorHolder.class) {
                    LogFileWriter logFileWriter = new LogFileWriter(application, logLine);
                    if (ExecutorHolder.executor == null) {
                        ExecutorHolder.executor = Executors.newSingleThreadExecutor();
                    }
                    ExecutorHolder.executor.execute(logFileWriter);
                }
            }
            ElreNorManage.getInstance().notifyFailureRead("SDK尚未鉴权认证，无法使用", FailureType.errorUnAllowUse);
            Logger.log("SDK尚未鉴权认证，无法使用");
            return;
        }
        logIMessage("开始解析数据");
        printMessage("" + ByteUtils.bytesToHex(data));
        DeviceEntity deviceEntity = new DeviceEntity();
        String serialNumber;
        // Identifiers shorter than eight bytes give an empty serial number and skip the prefix
        // rules.
        if (sensorUid.length < 8) {
            serialNumber = "";
        } else {
            // The serial number is encoded as 5-bit groups over the reversed identifier bytes
            byte[] paddedSerial = new byte[11];
            System.arraycopy(sensorUid, 0, paddedSerial, 3, 8);
            String[] alphabet = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            byte[] serialBytes = {0, 0, 0, 0, 0, 0, 0, 0};
            // Traced: k = 2 copies sensorUid[5] into serialBytes[0] and k = 7 copies sensorUid[0]
            // into serialBytes[5], so the first six bytes are reversed and sensorUid[6] and [7]
            // are not used.
            for (int k = 2; k < 8; k++) {
                serialBytes[k - 2] = paddedSerial[10 - k];
            }
            serialBytes[6] = 0;
            serialBytes[7] = 0;
            String bits = "";
            for (int k = 0; k < 8; k++) {
                bits = bits + String.format("", Integer.toBinaryString(serialBytes[k] & 0xff)).replace(' ', '0');
            }
            serialNumber = "0";
            char[] group = new char[5];
            // Ten groups of five bit characters are read as binary with weights 16, 8, 4, 2, 1,
            // giving an alphabet index from 0 to 31 whose entry is appended after the leading 0.
            for (int k = 0; k < 10; k++) {
                for (int m = 0; m < 5; m++) {
                    group[m] = bits.charAt(k * 5 + m);
                }
                int sum = (group[0] - 48) * 16;
                sum = (group[1] - 48) * 8 + sum;
                sum = (group[2] - 48) * 4 + sum;
                sum = (group[3] - 48) * 2 + sum;
                serialNumber = serialNumber + alphabet[(group[4] - 48) * 1 + sum];
            }
            if (!TextUtils.isEmpty(serialNumber)) {
                StringBuilder builder;
                // The leading 0 becomes 1 for sensor type 1 and 3 for type 2; type 0 and unknown
                // types keep it.
                if (patchInfo != null) {
                    int serialType;
                    if (patchInfo.length >= 2) {
                        byte b = patchInfo[0];
                        if (b == -99) {
                            serialType = 2;
                        } else if (b == -94 || b == -33) {
                            serialType = 0;
                        } else if (b == 112) {
                            serialType = 1;
                        } else {
                            serialType = -1;
                        }
                    } else {
                        serialType = -1;
                    }
                    if (serialType != 0) {
                        if (1 == serialType) {
                            builder = new StringBuilder("1");
                            serialNumber = builder.append(serialNumber.substring(1)).toString();
                        } else if (2 == serialType) {
                            builder = new StringBuilder("3");
                            serialNumber = builder.append(serialNumber.substring(1)).toString();
                        }
                    }
                } else if (PacketChecker.isValidShortFrame(data) && !TextUtils.isEmpty(serialNumber)) {
                    builder = new StringBuilder("1");
                    serialNumber = builder.append(serialNumber.substring(1)).toString();
                }
            }
        }
        // Frames under 176 bytes fail with errorUnknown before any device message is sent.
        boolean hasHeader = data.length >= 176;
        if (!hasHeader) {
            notifyFailureRead("瞬感的数据不足176无法进行解析", FailureType.errorUnknown);
            return;
        }
        // Byte 4 holds the sensor state as BCD; its raw value also chooses below between a
        // device-only message and full decoding.
        int sensorState = ByteUtils.bcdToInt(data[4]);
        // Sensor type from the first byte of the patch info: 0, 1, 2 or -1 for unknown
        int sensorTypeEnum;
        // Patch info of one byte maps to -1; with two or more bytes, byte 0 maps as in the serial
        // prefix rules. Without patch info the short frame check decides between 1 and 0.
        if (patchInfo != null && patchInfo.length > 0) {
            if (patchInfo.length < 2) {
                sensorTypeEnum = -1;
            } else {
                byte b = patchInfo[0];
                sensorTypeEnum = b != -99 ? b != -94 && b != -33 ? b != 112 ? -1 : 1 : 0 : 2;
            }
        } else if (PacketChecker.isValidShortFrame(data)) {
            sensorTypeEnum = 1;
        } else {
            sensorTypeEnum = 0;
        }
        // Only type 0 goes on; any other type fails with errorSensorType.
        if (sensorTypeEnum != 0) {
            notifyFailureRead("该设备不是零售版探头，暂不支持", FailureType.errorSensorType);
            return;
        }
        // A retail frame is read up to byte 344 (header, body and footer blocks)
        boolean isValidFrame = sensorTypeEnum == 0 ? data.length >= 344 && PacketChecker.isValidFrame(data) : false;
        if (sensorTypeEnum == 1) {
            isValidFrame = PacketChecker.isValidShortFrame(data);
        }
        // A frame that fails the length or validity check ends at the errorDataCRC report at the
        // end of the method.
        if (isValidFrame) {
            deviceEntity.setBattery(battery);
            deviceEntity.setBleName(bleName);
            deviceEntity.setSensorSerialNumber(serialNumber);
            deviceEntity.setSensorType(sensorTypeEnum);
            deviceEntity.setSensorState(sensorState);
            // A state byte of 1, or one PacketChecker does not accept, sends the device entity
            // with no readings.
            if (hasHeader && data[4] == 1) {
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            } else if (!PacketChecker.isValidType(data[4])) {
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            } else {
                if (sensorTypeEnum == 1) {
                    decodeResult = LegacyDecoder.parseHistory(data);
                } else {
                    // Calibration and both ring buffers come from the same frame, which has passed
                    // the 344-byte check above.
                    CalibrationParams calibrationParams = new CalibrationParams(data);
                    decodeResult = new DecodeResult();
                    Date date = new Date();
                    date.setTime(System.currentTimeMillis());
                    // Bytes 26 and 27 give the trend and history ring positions passed to
                    // extractReadings as index; 255 there yields no readings.
                    int trendIndex = data[26] & 255;
                    int historyIndex = data[27] & 255;
                    // Minutes since sensor start, little-endian
                    long ageMinutes = Math.abs((long) ((data[317] & 255) * 256 + (data[316] & 255)));
                    // Example: byte 316 = 0x10 and byte 317 = 0x01 give 272 minutes, so the start
                    // lies 4 h 32 min before now.
                    long startTime = date.getTime() - (60L * ageMinutes * 1000L);
                    // Trend ring: 16 slots from byte 28, age passed in minutes, one minute per
                    // step back.
                    ArrayList<GlucoseReading> trendReadings = ReadingExtractor.extractReadings(data, calibrationParams, 16, trendIndex, 28, ageMinutes, false, startTime);
                    if (trendReadings.size() != 0) {
                        // The last history time lands 15 * historyCount minutes after start, or
                        // one step later when the count modulo 32 differs from historyIndex.
                        // Example: age 272 gives count 17 and offset 17, so 255 minutes after
                        // start; on a mismatch the offset becomes 2, so 270 minutes.
                        long historyCount = (ageMinutes - 3) / 15;
                        long historyOffset = ((ageMinutes - 3) % 15) + 3;
                        if (historyCount % 32 != historyIndex) {
                            historyOffset -= 15;
                        }
                        Date lastHistoryTime = new Date((long) (date.getTime() - ((historyOffset * 60.0d) * 1000.0d)));
                        // History ring: 32 slots from byte 124, age passed in seconds from start
                        // to the last history time, 900 seconds per step back.
                        ArrayList<GlucoseReading> historyReadings = ReadingExtractor.extractReadings(data, calibrationParams, 32, historyIndex, 124, (int) ((lastHistoryTime.getTime() - startTime) / 1000), true, startTime);
                        decodeResult.firstWindow = trendReadings;
                        decodeResult.secondWindow = historyReadings;
                        decodeResult.startTime = startTime;
                        decodeResult.timeLength = ageMinutes;
                    }
                }
                List<GlucoseReading> firstWindow = decodeResult.firstWindow;
                // Empty trend readings leave firstWindow null, and the device entity goes out with
                // no readings.
                if (firstWindow == null || firstWindow.size() == 0) {
                    logIMessage("暂时没有血糖数据");
                    ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                    return;
                }
                // Start time is stored in seconds; time length stays in minutes.
                deviceEntity.setSensorStartTime(decodeResult.startTime / 1000);
                deviceEntity.setSensorTimeLength(decodeResult.timeLength);
                List<GlucoseReading> recent = decodeResult.firstWindow;
                List<GlucoseReading> history = decodeResult.secondWindow;
                if (sensorTypeEnum == 1 && !withHistory) {
                    history = null;
                }
                if (history == null) {
                    history = new ArrayList<>();
                }
                if (recent == null) {
                    recent = new ArrayList<>();
                }
                // History goes earliest first so its last element is the newest; trend goes newest
                // first so index 0 is the current reading.
                Collections.sort(history, new ReadingTimeAscComparator());
                Collections.sort(recent, new ReadingTimeDescComparator());
                // With more than two history points, the newest trend reading is retimed in place
                // to 15 minutes after the last history point and joins the spline, which then runs
                // up to now.
                boolean hasHistory = (history.size() > 2) && recent.size() > 0;
                List interpolated;
                if (hasHistory) {
                    GlucoseReading newest = recent.get(0);
                    newest.time.setTime(history.get(history.size() - 1).time.getTime() + 900000);
                    history.add(newest);
                    interpolated = GlucoseInterpolator.interpolate(history, System.currentTimeMillis());
                } else {
                    // Otherwise the grid ends 15 minutes before now; fewer than three history
                    // points come back unchanged.
                    interpolated = GlucoseInterpolator.interpolate(history, System.currentTimeMillis() - 900000);
                }
                ArrayList<GlucoseReading> merged = new ArrayList<>();
                merged.addAll(interpolated);
                Collections.sort(merged, new ResultTimeAscComparator());
                // Without usable history, trend windows are averaged into points at now and 5 and
                // 10 minutes ago, only when there are more than 14 or exactly 7 trend readings.
                if (!hasHistory) {
                    if (recent.size() > 14) {
                        merged.add(averageReading(recent.subList(0, 4), 0));
                        merged.add(averageReading(recent.subList(5, 9), 1));
                        merged.add(averageReading(recent.subList(10, 14), 2));
                    }
                    if (recent.size() == 7) {
                        merged.add(averageReading(recent.subList(0, 1), 0));
                        merged.add(averageReading(recent.subList(2, 3), 1));
                        merged.add(averageReading(recent.subList(5, 6), 2));
                    }
                }
                Collections.sort(merged, new MergedTimeAscComparator());
                if (merged.size() > 0) {
                    logMessage("\n");
                    logIMessage("" + merged.size());
                    GlucoseReading last = merged.get(merged.size() - 1);
                    logIMessage("" + new StringBuffer("").append(DateFormats.formatTimestamp(last.time.getTime())).append("").append(FloatUtils.roundToOneDecimal((float) (last.value / 18.0d))).toString());
                }
                // Each reading becomes an entity with time in seconds and value in mmol/L, value /
                // 18 rounded to one decimal; readings dated after now or with a non-positive
                // result are dropped.
                ArrayList entities = new ArrayList();
                Iterator<GlucoseReading> iterator = merged.iterator();
                while (iterator.hasNext()) {
                    GlucoseReading reading = iterator.next();
                    long readingTime = reading.time.getTime();
                    double value = reading.value;
                    long currentTimeMillis = System.currentTimeMillis();
                    BloodSugarEntity entity = new BloodSugarEntity();
                    if (readingTime > currentTimeMillis) {
                        logIMessage("血糖数据产生时间大于当前时间");
                        entity = null;
                    } else {
                        entity.setTimeCreate(readingTime / 1000);
                        entity.setBloodSugar(FloatUtils.roundToOneDecimal((float) (value / 18.0d)));
                    }
                    if (entity == null || !(entity.getBloodSugar() > 0.0f)) {
                        logIMessage("");
                        continue;
                    }
                    entities.add(entity);
                }
                if (entities.size() != 0) {
                    // Entities are sorted earliest first, and each is compared with latest, which
                    // is the preceding entity unless times tie; the first is compared with itself
                    // and keeps trend 1.
                    Collections.sort(entities, new EntityTimeAscComparator());
                    // Latest entity seen so far; each trend is computed against it
                    BloodSugarEntity latest = (BloodSugarEntity) entities.get(0);
                    ArrayList trended = new ArrayList();
                    for (int index = 0; index < entities.size(); index++) {
                        int trend = 1;
                        BloodSugarEntity current = (BloodSugarEntity) entities.get(index);
                        if (latest != null && current != null) {
                            int currentMgdl = (int) (current.getBloodSugar() * 18.0f);
                            int latestMgdl = (int) (latest.getBloodSugar() * 18.0f);
                            int difference = Math.abs(currentMgdl - latestMgdl);
                            // Codes compare whole mg/dL: current at or below latest by 6 to 10
                            // gives 10 and by more than 10 gives 20; above by 6 to 10 gives 5 and
                            // by more than 10 gives 15; 5 or less keeps 1. Example: 5.5 then 6.2
                            // mmol/L is 99 then 111, a rise of 12, so 15.
                            if (currentMgdl <= latestMgdl) {
                                if (difference > 5 && 5 < difference && difference <= 10) {
                                    trend = 10;
                                } else if (difference > 10) {
                                    trend = 20;
                                }
                            } else if (difference > 5 && 5 < difference && difference <= 10) {
                                trend = 5;
                            } else if (difference > 10) {
                                trend = 15;
                            }
                        }
                        if (current.getTimeCreate() > latest.getTimeCreate()) {
                            latest = current;
                        }
                        current.setTrend(trend);
                        trended.add(current);
                    }
                    Collections.sort(trended, new SortedEntityTimeAscComparator());
                    entities = trended;
                }
                // The entity list may be empty when every reading was dropped; the device message
                // is still sent.
                deviceEntity.setBloodSugarEntities(entities);
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            }
        }
        // Reached only when the frame check above fails.
        notifyFailureRead("", FailureType.errorDataCRC);
    }

    /**
     * Averages one window of trend readings into a reading dated slot * 5 minutes before now.
     */
    public static GlucoseReading averageReading(List<GlucoseReading> list, int slot) {
        long currentTimeMillis = System.currentTimeMillis();
        GlucoseReading average = new GlucoseReading();
        average.time = new Date(currentTimeMillis - ((slot * 5) * 60) * 1000);
        // Sorting a subList reorders that range of the backing trend list too.
        Collections.sort(list, new WindowTimeDescComparator());
        double sum = 0.0d;
        double first = 0.0d;
        int count = 0;
        for (GlucoseReading reading : list) {
            // Values at or below 2.2 or at or above 27.8 mmol/L are skipped; the first kept value
            // is the reference, and only values within 10.8 mg/dL, which is 0.6 mmol/L, of it are
            // averaged.
            if (!(FloatUtils.roundToOneDecimal((float) (reading.value / 18.0d)) <= 2.2f || FloatUtils.roundToOneDecimal((float) (reading.value / 18.0d)) >= 27.8f)) {
                double value = reading.value;
                if (first == 0.0d) {
                    first = value;
                }
                if (Math.abs(first - value) < 10.799999999999999d) {
                    sum += reading.value;
                    count++;
                }
            }
        }
        if (count > 0) {
            average.value = sum / count;
        }
        // A window with nothing kept falls back to 37.8.
        if (average.value <= 0.0d) {
            average.value = 37.8f;
        }
        return average;
    }
}
