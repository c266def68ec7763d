/*
 * Receives each single BluetoothDevice found while a continuous scan is running.
 */
package com.elrenor.bloodSugar.InterfaceShare;

import android.bluetooth.BluetoothDevice;

public interface DeviceBluetoothScanAlwaysListener {
    void onSuccess(BluetoothDevice bluetoothDevice);
}
