/*
 * Runnable that delays and then sends one payload: it sleeps, finds the device whose MAC matches
 * the manager's deviceMac, and writes through the core with a WriteRetryCallback that retries on
 * failure.
 */
package app.ble;

import app.connection.DeviceController;
import app.core.CoreHolder;
import app.core.SugarSdkCore;
import device.BleDevice;

import java.util.Collections;

/**
 * Waits handler.delayMillis on the running thread, then writes the payload to the device matching
 * the manager's MAC.
 */
public final class DelayedWriteTask implements Runnable {
    public final SensorPacketHandler handler;
    public final byte[] payload;

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the write still goes ahead.
            Thread.sleep(this.handler.delayMillis);
        } catch (InterruptedException interrupted) {
            interrupted.printStackTrace();
        }

        BleCgmManager manager = BleCgmManager.getInstance();
        byte[] payload = this.payload;
        SugarSdkCore core = CoreHolder.core;
        String mac = manager.deviceMac;
        DeviceController controller = core.controller;
        BleDevice device = null;
        // The first non-null device with a matching MAC is chosen; device stays null when no
        // controller exists or nothing matches.
        for (BleDevice candidate : controller == null ? Collections.<BleDevice>emptyList() : controller.getDeviceList()) {
            if (candidate != null && candidate.getMac().equals(mac)) {
                device = candidate;
                break;
            }
        }
        // The callback holds the same payload, so a failed write can resend identical bytes.
        core.write(device, payload, new WriteRetryCallback(manager, payload));
    }

    public DelayedWriteTask(SensorPacketHandler handler, byte[] bytes) {
        this.handler = handler;
        this.payload = bytes;
    }
}
