/*
 * Adapts the pre-API 23 startLeScan callback: every hit goes to BleScanner.handleScannedDevice,
 * and RSSI and the scan record are ignored.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    public final BleScanner scanner;

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BleScanner.handleScannedDevice(this.scanner, device);
    }

    public LegacyScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }
}
