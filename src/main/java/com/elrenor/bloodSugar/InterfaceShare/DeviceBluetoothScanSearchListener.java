/*
 * Receives the whole list of BluetoothDevice results gathered by a search scan.
 */
package com.elrenor.bloodSugar.InterfaceShare;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface DeviceBluetoothScanSearchListener {
    void onSuccess(List<BluetoothDevice> bluetoothDeviceList);
}
