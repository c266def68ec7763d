/*
 * Serializable holder for one glucose reading: its value, trend, creation time and sensor serial
 * number. getPrint turns the time and value into one summary line.
 */
package com.elrenor.bloodSugar.model;

import app.nfc.DateFormats;

import java.io.Serializable;

public class BloodSugarEntity implements Serializable {

    private int trend;
    private float bloodSugar;
    /**
     * Held in seconds, because getPrint multiplies it by 1000 before formatting.
     */
    private long timeCreate;
    private String sensorSerialNumber;

    public float getBloodSugar() {
        return bloodSugar;
    }

    public String getPrint() {
        StringBuffer stringBuffer = new StringBuffer();
        // Seconds are scaled to the milliseconds formatTimestamp takes. For example, 1600000000
        // becomes 1600000000000.
        stringBuffer.append("时间：" + DateFormats.formatTimestamp(timeCreate * 1000));
        stringBuffer.append("，血糖：" + bloodSugar);
        return stringBuffer.toString();
    }

    public String getSensorSerialNumber() {
        return sensorSerialNumber;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public int getTrend() {
        return trend;
    }

    public void setBloodSugar(float bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public void setSensorSerialNumber(String sensorSerialNumber) {
        this.sensorSerialNumber = sensorSerialNumber;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
