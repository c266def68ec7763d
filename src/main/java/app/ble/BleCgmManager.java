/*
 * Holds the shared connection state for one CGM converter: the target MAC, name, last connect
 * time, adapter and a write retry counter that WriteRetryCallback uses. A single instance comes
 * from getInstance and is used by the scan, write and failure callbacks. disconnect looks up the
 * device whose MAC equals deviceMac in the core controller's device list. It asks that device's
 * connection to disconnect, then looks it up again to fetch and close its GATT through BleScanner.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import app.connection.DeviceConnection;
import app.connection.DeviceController;
import app.core.CoreHolder;
import app.core.SugarSdkCore;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import device.BleDevice;

import java.util.Collections;
import java.util.Iterator;

public final class BleCgmManager extends BleDeviceBase {
    /**
     * Failed write attempts since the last success; WriteRetryCallback increments it on each
     * failure and resets it to 0 on success.
     */
    public int retryCount = 0;

    public final void disconnect() {
        logIMessage("断开糖动转化器连接");
        printMessage("断开糖动转化器连接");
        SugarSdkCore core = CoreHolder.core;
        String mac = deviceMac;
        boolean empty = TextUtils.isEmpty(mac);
        BluetoothGatt gatt = null;
        if (!empty) {
            DeviceController controller = core.controller;
            // Linear search for the first non-null device whose MAC equals deviceMac; device ends
            // as null when the controller is absent or nothing matches.
            Iterator iterator = (controller == null ? Collections.<BleDevice>emptyList() : controller.getDeviceList()).iterator();
            BleDevice device;
            do {
                if (!iterator.hasNext()) {
                    device = null;
                    break;
                }
                device = (BleDevice) iterator.next();
            } while (device == null || !device.getMac().equals(mac));
            if (device != null) {
                DeviceController deviceController = core.controller;
                if (deviceController != null) {
                    // Locks the controller so that the membership check and the disconnect run
                    // against the same device set.
                    synchronized (deviceController) {
                        if (deviceController.containsDevice(device)) {
                            deviceController.getConnection(device).disconnect();
                        }
                    }
                }
            }
        }
        // Called only so that the BleScanner singleton and its executor exist; the returned
        // instance is not used.
        BleScanner.getInstance();
        String currentMac = deviceMac;
        DeviceController controller = core.controller;
        // A second lookup that runs even when deviceMac is empty; with no match, gatt stays null
        // and closeGatt does nothing.
        Iterator iterator = (controller == null ? Collections.<BleDevice>emptyList() : controller.getDeviceList()).iterator();
        BleDevice device;
        do {
            if (!iterator.hasNext()) {
                device = null;
                break;
            }
            device = (BleDevice) iterator.next();
        } while (device == null || !device.getMac().equals(currentMac));
        if (device != null) {
            DeviceController deviceController = core.controller;
            DeviceConnection connection;
            if (deviceController != null) {
                connection = deviceController.getConnection(device);
            } else {
                connection = null;
            }
            if (connection != null) {
                gatt = connection.gatt;
            }
        }
        BleScanner.closeGatt(gatt);
    }

    public static BleCgmManager instance;

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static BleCgmManager getInstance() {
        synchronized (BleCgmManager.class) {
            if (null == instance) {
                instance = new BleCgmManager();
            }

            return instance;
        }
    }

    public String deviceName;
    public long lastConnectTime;
    public String deviceMac;
    public BluetoothAdapter adapter;



    /**
     * Only calls disconnect on the given manager; it starts no scan.
     */
    public static void releaseAndRescan(BleCgmManager manager) {
        logIMessage("释放资源并重新扫描连接: ");
        manager.disconnect();
    }





    public BleCgmManager() {
        TAG = "BleCGM";
    }
}
