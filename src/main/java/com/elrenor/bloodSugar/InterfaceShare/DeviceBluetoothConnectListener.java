/*
 * Receives a boolean telling whether the Bluetooth connection state change succeeded.
 */
package com.elrenor.bloodSugar.InterfaceShare;

public interface DeviceBluetoothConnectListener {
    void onConnectStatus(boolean isSuccess);
}
