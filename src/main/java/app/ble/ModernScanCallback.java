/*
 * Adapts the API 23+ scan callback: results with a device record go to
 * BleScanner.handleScannedDevice for throttling and name filtering.
 */
package app.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

public final class ModernScanCallback extends ScanCallback {
    public final BleScanner scanner;

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Results that have no scan record or no raw record bytes are dropped before the name
        // filter.
        if (result != null && result.getScanRecord() != null && result.getScanRecord().getBytes() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScanner.handleScannedDevice(this.scanner, result.getDevice());
        }

    }

    public ModernScanCallback(BleScanner scanner) {
        super();
        this.scanner = scanner;
    }
}
