/*
 * Android GATT callback base with an extra abstract hook that reports an operation result as a
 * BleException.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCallback;

import exception.BleException;

public abstract class GattEventCallback extends BluetoothGattCallback {
    public abstract void onResult(BleException exception);
}
