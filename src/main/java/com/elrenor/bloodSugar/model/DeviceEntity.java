/*
 * Serializable snapshot of one sensor as a device reports it: start time, battery, minutes of use,
 * serial number, Bluetooth name, type, state and its list of glucose readings. The int overloads
 * of setSensorState and setSensorType turn raw numeric codes into enums. The enum overloads store
 * values as given. getPrint joins every field into one summary line, and a null reading list
 * counts as zero readings.
 */
package com.elrenor.bloodSugar.model;

import com.elrenor.bloodSugar.enums.LibreSensorState;
import com.elrenor.bloodSugar.enums.LibreSensorType;

import app.nfc.DateFormats;

import java.io.Serializable;
import java.util.List;

public class DeviceEntity implements Serializable {

    private long sensorStartTime;//单位：秒
    private int battery;
    private long sensorTimeLength;//单位:分钟
    private String sensorSerialNumber;
    private LibreSensorState sensorState;
    private String bleName;
    private LibreSensorType sensorType;

    /**
     * May stay null; getPrint then reports a count of 0.
     */
    private List<BloodSugarEntity> bloodSugarEntities;

    /**
     * Numeric fields start at 0 and references at null, so the type, state and reading list are
     * null until set.
     */
    public DeviceEntity() {
    }

    /**
     * @param libreSensorState 传感器状态
     */
    public void setSensorState(int libreSensorState) {
        // Codes 1 to 6 follow the enum order from sensorStateNotActivated to sensorStateFailure.
        // For example, 3 gives sensorStateActive, while 0, 7 or any negative code gives
        // sensorStateUnknown rather than failing.
        LibreSensorState sensorState;
        switch (libreSensorState) {
            case 1:
                sensorState = LibreSensorState.sensorStateNotActivated;
                break;
            case 2:
                sensorState = LibreSensorState.sensorStateWarmingUp;
                break;
            case 3:
                sensorState = LibreSensorState.sensorStateActive;
                break;
            case 4:
                sensorState = LibreSensorState.sensorStateExpired;
                break;
            case 5:
                sensorState = LibreSensorState.sensorStateShutdown;
                break;
            case 6:
                sensorState = LibreSensorState.sensorStateFailure;
                break;
            default:
                sensorState = LibreSensorState.sensorStateUnknown;
                break;
        }
        this.sensorState = sensorState;
    }

    /**
     * @param libreSensorType 传感器类型
     */
    public void setSensorType(int libreSensorType) {
        // Here the code order differs from the enum declaration order: 1 means libre1ProH and 2
        // means libre2. Any code outside 0 to 2, such as 3 or -1, gives unknown.
        LibreSensorType sensorType;
        switch (libreSensorType) {
            case 0:
                sensorType = LibreSensorType.libre1;
                break;
            case 1:
                sensorType = LibreSensorType.libre1ProH;
                break;
            case 2:
                sensorType = LibreSensorType.libre2;
                break;
            default:
                sensorType = LibreSensorType.unknown;
                break;
        }
        this.sensorType = sensorType;
    }

    /**
     * Stores the value with no mapping, null included; getPrint then shows null.
     */
    public void setSensorState(LibreSensorState sensorState) {
        this.sensorState = sensorState;
    }

    public void setSensorType(LibreSensorType sensorType) {
        this.sensorType = sensorType;
    }

    public int getBattery() {
        return battery;
    }

    public String getBleName() {
        return bleName;
    }

    public List<BloodSugarEntity> getBloodSugarEntities() {
        return bloodSugarEntities;
    }

    public String getPrint() {
        StringBuffer printBuffer = new StringBuffer();
        // The start time is scaled from seconds to milliseconds, so 1600000000 becomes
        // 1600000000000. A value of 0 or less prints 暂无 instead of a date.
        printBuffer.append("启动时间：" + (sensorStartTime > 0 ? DateFormats.formatTimestamp(sensorStartTime * 1000) : "暂无"));
        printBuffer.append("，电量：" + battery);
        // sensorTimeLength is printed as stored, in minutes; for example, 1440 prints as 1440分钟.
        printBuffer.append("，使用时长：" + sensorTimeLength + "分钟");
        printBuffer.append("，探头编号：" + sensorSerialNumber);
        printBuffer.append("，蓝牙名字：" + bleName);
        // Enums print by their constant names, such as libre2, and a null type or state prints as
        // null.
        printBuffer.append("，探头类型：" + sensorType);
        printBuffer.append("，探头状态：" + sensorState);
        printBuffer.append("，血糖个数：" + (bloodSugarEntities != null ? bloodSugarEntities.size() : 0));

        return printBuffer.toString();
    }

    public String getSensorSerialNumber() {
        return sensorSerialNumber;
    }

    public long getSensorStartTime() {
        return sensorStartTime;
    }

    public LibreSensorState getSensorState() {
        return sensorState;
    }

    public long getSensorTimeLength() {
        return sensorTimeLength;
    }

    public LibreSensorType getSensorType() {
        return sensorType;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBloodSugarEntities(List<BloodSugarEntity> bloodSugarEntities) {
        this.bloodSugarEntities = bloodSugarEntities;
    }

    public void setSensorSerialNumber(String sensorSerialNumber) {
        this.sensorSerialNumber = sensorSerialNumber;
    }

    public void setSensorStartTime(long sensorStartTime) {
        this.sensorStartTime = sensorStartTime;
    }

    public void setSensorTimeLength(long sensorTimeLength) {
        this.sensorTimeLength = sensorTimeLength;
    }
}
