/*
 * Handles the outcome of one write. Success resets the manager's shared retry counter. Failure
 * resends the same payload to the device matching deviceMac after 100 ms, up to three times, each
 * time with a fresh callback. After that it disconnects.
 */
package app.ble;

import app.bluetooth.DataCallback;
import app.connection.DeviceController;
import app.core.CoreHolder;
import app.core.SugarSdkCore;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import device.BleDevice;
import exception.BleException;

import java.util.Collections;

public final class WriteRetryCallback extends DataCallback {
    public final BleCgmManager manager;
    public final byte[] payload;


    @Override
    public final void onResult(BleException exception) {
        // The counter lives on the shared manager, so it counts failures across every chained
        // callback for that manager.
        this.manager.retryCount++;
        BleDeviceBase.printMessage("写入失败: " + exception.toString());
        BleCgmManager current = this.manager;
        // Counts 1 to 3 retry, and the fourth consecutive failure falls through to disconnect. The
        // counter is not reset here, so later failures keep disconnecting until a success.
        if (current.retryCount <= 3) {
            BleDeviceBase.logIMessage("重新写入数据");

            try {
                Thread.sleep(100L);
            } catch (InterruptedException interrupted) {
                interrupted.printStackTrace();
            }

            BleCgmManager target = this.manager;
            byte[] bytes = this.payload;
            SugarSdkCore core = CoreHolder.core;
            String mac = target.deviceMac;
            DeviceController controller = core.controller;
            BleDevice device = null;
            for (BleDevice candidate : controller == null ? Collections.<BleDevice>emptyList() : controller.getDeviceList()) {
                if (candidate != null && candidate.getMac().equals(mac)) {
                    device = candidate;
                    break;
                }
            }
            // A new callback with the same manager and bytes continues the chain; device may be
            // null when no MAC matches.
            core.write(device, bytes, new WriteRetryCallback(target, bytes));
            return;
        }
        BleDeviceBase.logIMessage("释放资源并重新扫描连接: ");
        current.disconnect();
        // Code 102 causes a second disconnect call after the one above.
        if (exception.code == 102) {
            BleDeviceBase.logIMessage("连续三次重写都失败，则断开全部设备");
            this.manager.disconnect();
        }
    }

    @Override
    public final void onPacket(byte[] packet) {
        // Any successful write restarts the retry budget at zero.
        this.manager.retryCount = 0;
        BleDeviceBase.printMessage("数据写入成功");
    }

    public WriteRetryCallback(BleCgmManager manager, byte[] bytes) {
        super();
        this.manager = manager;
        this.payload = bytes;
    }
}
