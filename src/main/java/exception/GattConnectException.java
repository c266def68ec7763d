/*
 * GATT connection error with code 101, shared with GattStatusException, that keeps the
 * BluetoothGatt and its status. Its toString puts both ahead of the base description.
 */
package exception;

import android.bluetooth.BluetoothGatt;

public final class GattConnectException extends BleException {
    public final BluetoothGatt gatt;
    public final int gattStatus;

    public GattConnectException(final BluetoothGatt gatt, final int gattStatus) {
        super("Gatt Exception Occurred! ", 101);
        this.gatt = gatt;
        this.gattStatus = gattStatus;
    }

    public final String toString() {
        return "ConnectException{gattStatus=" + this.gattStatus + ", bluetoothGatt=" + this.gatt + "} " + super.toString();
    }
}
