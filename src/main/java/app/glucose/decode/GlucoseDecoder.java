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

    public static GlucoseDecoder getInstance() {
        GlucoseDecoder glucoseDecoder;
        synchronized (GlucoseDecoder.class) {
            if (instance == null) {
                instance = new GlucoseDecoder();
            }
            glucoseDecoder = instance;
        }
        return glucoseDecoder;
    }

    public final void decode(byte[] bArr, byte[] bArr2, byte[] bArr3, int i, boolean z, String str) {
        DecodeResult decodeResult;
        if (bArr == null || bArr.length == 0) {
            return;
        }
        if (!ElreNorManage.getInstance().isAuthentication()) {
            if (ElreNorManage.getInstance().getApplication() != null) {
                String logLine = DateFormats.timeFormat.format(new Date(System.currentTimeMillis())) + " SDK尚未鉴权认证，无法使用";
                Application application = ElreNorManage.getInstance().getApplication();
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
        printMessage("" + ByteUtils.bytesToHex(bArr));
        DeviceEntity deviceEntity = new DeviceEntity();
        String serialNumber;
        if (bArr2.length < 8) {
            serialNumber = "";
        } else {
            // The serial number is encoded as 5-bit groups over the reversed identifier bytes
            byte[] paddedSerial = new byte[11];
            System.arraycopy(bArr2, 0, paddedSerial, 3, 8);
            String[] alphabet = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            byte[] serialBytes = {0, 0, 0, 0, 0, 0, 0, 0};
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
                if (bArr3 != null) {
                    int serialType;
                    if (bArr3.length >= 2) {
                        byte b = bArr3[0];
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
                } else if (PacketChecker.isValidShortFrame(bArr) && !TextUtils.isEmpty(serialNumber)) {
                    builder = new StringBuilder("1");
                    serialNumber = builder.append(serialNumber.substring(1)).toString();
                }
            }
        }
        boolean z2 = bArr.length >= 176;
        if (!z2) {
            notifyFailureRead("瞬感的数据不足176无法进行解析", FailureType.errorUnknown);
            return;
        }
        int bcdToInt = ByteUtils.bcdToInt(bArr[4]);
        // Sensor type from the first byte of the patch info: 0, 1, 2 or -1 for unknown
        int sensorTypeEnum;
        if (bArr3 != null && bArr3.length > 0) {
            if (bArr3.length < 2) {
                sensorTypeEnum = -1;
            } else {
                byte b = bArr3[0];
                sensorTypeEnum = b != -99 ? b != -94 && b != -33 ? b != 112 ? -1 : 1 : 0 : 2;
            }
        } else if (PacketChecker.isValidShortFrame(bArr)) {
            sensorTypeEnum = 1;
        } else {
            sensorTypeEnum = 0;
        }
        if (sensorTypeEnum != 0) {
            notifyFailureRead("该设备不是零售版探头，暂不支持", FailureType.errorSensorType);
            return;
        }
        // A retail frame is read up to byte 344 (header, body and footer blocks)
        boolean isValidFrame = sensorTypeEnum == 0 ? bArr.length >= 344 && PacketChecker.isValidFrame(bArr) : false;
        if (sensorTypeEnum == 1) {
            isValidFrame = PacketChecker.isValidShortFrame(bArr);
        }
        if (isValidFrame) {
            deviceEntity.setBattery(i);
            deviceEntity.setBleName(str);
            deviceEntity.setSensorSerialNumber(serialNumber);
            deviceEntity.setSensorType(sensorTypeEnum);
            deviceEntity.setSensorState(bcdToInt);
            getInstance();
            if (z2 && bArr[4] == 1) {
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            } else if (!PacketChecker.isValidType(bArr[4])) {
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            } else {
                new ArrayList();
                new ArrayList();
                if (sensorTypeEnum == 1) {
                    decodeResult = LegacyDecoder.parseHistory(bArr);
                } else {
                    CalibrationParams calibrationParams = new CalibrationParams(bArr);
                    decodeResult = new DecodeResult();
                    Date date = new Date();
                    date.setTime(System.currentTimeMillis());
                    byte b = bArr[26];
                    int i2 = b & 255;
                    int i3 = bArr[27] & 255;
                    // Minutes since sensor start, little-endian
                    long abs = Math.abs((long) ((bArr[317] & 255) * 256 + (bArr[316] & 255)));
                    long time = date.getTime() - (60L * abs * 1000L);
                    DateFormats.formatTimestamp(time);
                    ArrayList<GlucoseReading> extractReadings = ReadingExtractor.extractReadings(bArr, calibrationParams, 16, i2, 28, abs, false, time);
                    if (extractReadings.size() != 0) {
                        long j = (abs - 3) / 15;
                        long j2 = 32;
                        double d = i3;
                        long j3 = ((abs - 3) % 15) + 3;
                        if (j % j2 != d) {
                            j3 -= 15;
                        }
                        Date date2 = new Date((long) (date.getTime() - ((j3 * 60.0d) * 1000.0d)));
                        ArrayList<GlucoseReading> extractReadings2 = ReadingExtractor.extractReadings(bArr, calibrationParams, 32, i3, 124, (int) ((date2.getTime() - time) / 1000), true, time);
                        decodeResult.firstWindow = extractReadings;
                        decodeResult.secondWindow = extractReadings2;
                        decodeResult.startTime = time;
                        decodeResult.timeLength = abs;
                    }
                }
                List<GlucoseReading> list = decodeResult.firstWindow;
                if (list == null || list.size() == 0) {
                    logIMessage("暂时没有血糖数据");
                    ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                    return;
                }
                deviceEntity.setSensorStartTime(decodeResult.startTime / 1000);
                deviceEntity.setSensorTimeLength(decodeResult.timeLength);
                List<GlucoseReading> list2 = decodeResult.firstWindow;
                List<GlucoseReading> list3 = decodeResult.secondWindow;
                if (sensorTypeEnum == 1 && !z) {
                    list3 = null;
                }
                if (list3 == null) {
                    list3 = new ArrayList<>();
                }
                if (list2 == null) {
                    list2 = new ArrayList<>();
                }
                Collections.sort(list3, new ReadingTimeAscComparator());
                Collections.sort(list2, new ReadingTimeDescComparator());
                boolean z3 = (list3.size() > 2) && list2.size() > 0;
                List interpolated;
                if (z3) {
                    GlucoseReading glucoseReading = list2.get(0);
                    glucoseReading.time.setTime(list3.get(list3.size() - 1).time.getTime() + 900000);
                    list3.add(glucoseReading);
                    interpolated = GlucoseInterpolator.interpolate(list3, System.currentTimeMillis());
                } else {
                    interpolated = GlucoseInterpolator.interpolate(list3, System.currentTimeMillis() - 900000);
                }
                ArrayList<GlucoseReading> arrayList = new ArrayList<>();
                arrayList.addAll(interpolated);
                Collections.sort(arrayList, new ResultTimeAscComparator());
                if (!z3) {
                    if (list2.size() > 14) {
                        arrayList.add(averageReading(list2.subList(0, 4), 0));
                        arrayList.add(averageReading(list2.subList(5, 9), 1));
                        arrayList.add(averageReading(list2.subList(10, 14), 2));
                    }
                    if (list2.size() == 7) {
                        arrayList.add(averageReading(list2.subList(0, 1), 0));
                        arrayList.add(averageReading(list2.subList(2, 3), 1));
                        arrayList.add(averageReading(list2.subList(5, 6), 2));
                    }
                }
                Collections.sort(arrayList, new MergedTimeAscComparator());
                if (arrayList.size() > 0) {
                    logMessage("\n");
                    logIMessage("" + arrayList.size());
                    GlucoseReading glucoseReading2 = arrayList.get(arrayList.size() - 1);
                    logIMessage("" + new StringBuffer("").append(DateFormats.formatTimestamp(glucoseReading2.time.getTime())).append("").append(FloatUtils.roundToOneDecimal((float) (glucoseReading2.value / 18.0d))).toString());
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator<GlucoseReading> it = arrayList.iterator();
                while (it.hasNext()) {
                    GlucoseReading next = it.next();
                    long time2 = next.time.getTime();
                    double d2 = next.value;
                    long currentTimeMillis = System.currentTimeMillis();
                    BloodSugarEntity bloodSugarEntity = new BloodSugarEntity();
                    if (time2 > currentTimeMillis) {
                        logIMessage("血糖数据产生时间大于当前时间");
                        bloodSugarEntity = null;
                    } else {
                        bloodSugarEntity.setTimeCreate(time2 / 1000);
                        bloodSugarEntity.setBloodSugar(FloatUtils.roundToOneDecimal((float) (d2 / 18.0d)));
                    }
                    if (bloodSugarEntity == null || !(bloodSugarEntity.getBloodSugar() > 0.0f)) {
                        logIMessage("");
                        continue;
                    }
                    arrayList2.add(bloodSugarEntity);
                }
                if (arrayList2.size() != 0) {
                    Collections.sort(arrayList2, new EntityTimeAscComparator());
                    // Latest entity seen so far; each trend is computed against it
                    BloodSugarEntity bloodSugarEntity2 = (BloodSugarEntity) arrayList2.get(0);
                    ArrayList trended = new ArrayList();
                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                        int i5 = 1;
                        BloodSugarEntity bloodSugarEntity4 = (BloodSugarEntity) arrayList2.get(i4);
                        if (bloodSugarEntity2 != null && bloodSugarEntity4 != null) {
                            int bloodSugar = (int) (bloodSugarEntity4.getBloodSugar() * 18.0f);
                            int bloodSugar2 = (int) (bloodSugarEntity2.getBloodSugar() * 18.0f);
                            int abs2 = Math.abs(bloodSugar - bloodSugar2);
                            if (bloodSugar <= bloodSugar2) {
                                if (abs2 > 5 && 5 < abs2 && abs2 <= 10) {
                                    i5 = 10;
                                } else if (abs2 > 10) {
                                    i5 = 20;
                                }
                            } else if (abs2 > 5 && 5 < abs2 && abs2 <= 10) {
                                i5 = 5;
                            } else if (abs2 > 10) {
                                i5 = 15;
                            }
                        }
                        if (bloodSugarEntity4.getTimeCreate() > bloodSugarEntity2.getTimeCreate()) {
                            bloodSugarEntity2 = bloodSugarEntity4;
                        }
                        bloodSugarEntity4.setTrend(i5);
                        trended.add(bloodSugarEntity4);
                    }
                    Collections.sort(trended, new SortedEntityTimeAscComparator());
                    arrayList2 = trended;
                }
                deviceEntity.setBloodSugarEntities(arrayList2);
                ElreNorManage.getInstance().notifyDeviceMessage(deviceEntity);
                return;
            }
        }
        notifyFailureRead("", FailureType.errorDataCRC);
    }

    public static GlucoseReading averageReading(List<GlucoseReading> list, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        GlucoseReading glucoseReading = new GlucoseReading();
        glucoseReading.time = new Date(currentTimeMillis - ((i * 5) * 60) * 1000);
        Collections.sort(list, new WindowTimeDescComparator());
        double d = 0.0d;
        double d2 = 0.0d;
        int i2 = 0;
        for (GlucoseReading glucoseReading2 : list) {
            if (!(FloatUtils.roundToOneDecimal((float) (glucoseReading2.value / 18.0d)) <= 2.2f || FloatUtils.roundToOneDecimal((float) (glucoseReading2.value / 18.0d)) >= 27.8f)) {
                double d3 = glucoseReading2.value;
                if (d2 == 0.0d) {
                    d2 = d3;
                }
                if (Math.abs(d2 - d3) < 10.799999999999999d) {
                    d += glucoseReading2.value;
                    i2++;
                }
            }
        }
        if (i2 > 0) {
            glucoseReading.value = d / i2;
        }
        if (glucoseReading.value <= 0.0d) {
            glucoseReading.value = 37.8f;
        }
        return glucoseReading;
    }
}
