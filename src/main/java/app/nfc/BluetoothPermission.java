package app.nfc;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

/**
 * Whether the app may connect to Bluetooth devices: BLUETOOTH_CONNECT from API 31 on.
 */
public final class BluetoothPermission {
    public static BluetoothPermission instance;

    public static boolean checkBluetoothPermission(Application application) {
        if (application == null) {
            Logger.log("SDK未初始化");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(application,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Logger.log("请检查蓝牙连接权限是否授权了，Manifest.permission.BLUETOOTH_CONNECT");
            return false;
        }
        return true;
    }
}
