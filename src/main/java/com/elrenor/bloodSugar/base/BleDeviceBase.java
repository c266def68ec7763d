package com.elrenor.bloodSugar.base;

import android.app.Application;

import app.nfc.ExecutorHolder;
import app.nfc.DateFormats;
import app.nfc.LogFileWriter;
import app.nfc.Logger;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.enums.FailureType;

import java.util.Date;
import java.util.concurrent.Executors;

public abstract class BleDeviceBase {

    protected static String TAG = "BleDevice";

    /**
     * Does nothing until an Application is registered with ElreNorManage. Otherwise it stamps the
     * message with the call time and queues it for the log file.
     */
    public static void printMessage(String msg) {
        if (ElreNorManage.getInstance().getApplication() != null) {
            long date = System.currentTimeMillis();
            // The time is taken here, when the call is made, not when the queued writer runs.
            msg = DateFormats.timeFormat.format(new Date(date)) + " " + msg;
            Application application = ElreNorManage.getInstance().getApplication();
            // Log file writes run one after another on a lazily created single-thread executor
            synchronized (ExecutorHolder.class) {
                LogFileWriter writer = new LogFileWriter(application, msg);
                if (ExecutorHolder.executor == null) {
                    ExecutorHolder.executor = Executors.newSingleThreadExecutor();
                }
                ExecutorHolder.executor.execute(writer);
            }
        }
    }

    /**
     * Same as logMessage; it goes to Logger and not to the log file.
     */
    public static void logIMessage(String msg) {
        logMessage(msg);
    }

    public static void logMessage(String msg) {
        Logger.log(msg);
    }

    /** Asks the device for its next packet; a device that asks nothing does nothing. */
    public void sendRequest() {
    }

    /**
     * Writes the reason to the log file first, then passes the reason and failure type on to
     * ElreNorManage.
     */
    public void notifyFailureRead(String reason, FailureType failure) {
        printMessage(reason);
        ElreNorManage.getInstance().notifyFailureRead(reason, failure);
    }
}
