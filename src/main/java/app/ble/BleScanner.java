/*
 * Runs BLE discovery for glucose converter devices and reports results through ElreNorManage.
 * startScan checks permissions, SDK authentication and adapter state, then starts either the API
 * 23+ BluetoothLeScanner with a service UUID filter or the older startLeScan path. Both callback
 * classes send each hit to handleScannedDevice, which throttles repeats and filters by name
 * prefix. The two maps keep state between results. stopScan clears the scanning flag, and
 * closeGatt and refreshGattCache tear down a GATT connection.
 */
package app.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.core.CoreHolder;
import app.core.SugarSdkCore;
import app.nfc.BluetoothPermission;
import app.nfc.DateFormats;
import app.nfc.ExecutorHolder;
import app.nfc.Logger;
import app.nfc.LogFileWriter;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import com.elrenor.bloodSugar.enums.FailureType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BleScanner extends BleDeviceBase {
    public static BleScanner instance;
    public static ExecutorService executor;
    public BluetoothAdapter adapter;
    /**
     * Last time, in epoch milliseconds, that a matching device was reported, keyed by MAC; cleared
     * at each startScan.
     */
    public final HashMap<String, Long> lastSeenTimes = new HashMap<>();
    /**
     * Reported devices keyed by device name, not MAC, so a second device with an already seen name
     * is never added; startScan does not clear this map.
     */
    public final HashMap<String, BluetoothDevice> foundDevices = new HashMap<>();
    /**
     * Set by startScan and cleared by stopScan; while true, further startScan calls return early.
     */
    public boolean scanning = false;
    public final ModernScanCallback modernCallback = new ModernScanCallback(this);
    public final LegacyScanCallback legacyCallback = new LegacyScanCallback(this);

    /**
     * Reports a scan hit at most once per 5 s per address, and only for named devices whose name
     * starts with TD_ or Ble. Example: address A is seen at t=0 and t=3000 ms. The second hit is
     * dropped because 3000 < 5000, and a hit at t=6000 passes. Every passing hit fires the
     * scan-always notice, but the search-success notice with the full list fires only when the
     * name is new.
     */
    public static void handleScannedDevice(BleScanner scanner, BluetoothDevice device) {
        long now = System.currentTimeMillis();
        String name;
        if (TextUtils.isEmpty(device.getName())) {
            name = "";
        } else {
            name = device.getName();
        }
        String address = device.getAddress();
        // Ignore repeated results for the same address within 5 seconds
        if ((!scanner.lastSeenTimes.containsKey(address) || now - scanner.lastSeenTimes.get(address) >= 5000L)
                && !TextUtils.isEmpty(device.getName())) {
            // Ensures the BleCgmManager singleton exists; the result is discarded.
            BleCgmManager.getInstance();
            String deviceName = device.getName();
            if (!TextUtils.isEmpty(deviceName) && (deviceName.startsWith("TD_") || deviceName.startsWith("Ble"))) {
                // The timestamp is stored only for matching names, so hits with other names never
                // enter the throttle map.
                scanner.lastSeenTimes.put(address, now);
                ElreNorManage.getInstance().noticeBloodSugarDeviceScanAlwaysSuccess(device);
                if (!scanner.foundDevices.containsKey(name)) {
                    scanner.foundDevices.put(name, device);
                    logMessage("扫描的设备：" + device.getName() + "   Mac：" + device.getAddress());
                    ElreNorManage.getInstance().noticeBloodSugarDeviceScanSearchSuccess(
                            new ArrayList<>(scanner.foundDevices.values()));
                }
            }
        }
    }

    /**
     * Disconnects and closes on API 18+, then clears the service cache through reflection; any
     * exception is printed rather than thrown.
     */
    public static void closeGatt(BluetoothGatt gatt) {
        try {
            if (gatt != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    gatt.disconnect();
                    gatt.close();
                }
                refreshGattCache(gatt);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears the flag before the null-adapter return, so scanning is false after any call. It also
     * replaces this.adapter with the core adapter.
     */
    public final void stopScan() {
        this.scanning = false;
        BluetoothAdapter coreAdapter = CoreHolder.core.adapter;
        this.adapter = coreAdapter;
        if (coreAdapter == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // The same split as startScan: the modern scanner from API 23, startLeScan below it.
        if (sdk >= Build.VERSION_CODES.M) {
            if (coreAdapter.isEnabled()) {
                this.adapter.getBluetoothLeScanner().stopScan(this.modernCallback);
            }
        } else if (coreAdapter.isEnabled() && sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.adapter.stopLeScan(this.legacyCallback);
        }
    }

    /**
     * Runs its gates in order: permission, authentication, adapter presence, adapter enabled, not
     * already scanning. Each failed gate logs or notifies and returns without scanning.
     */
    public final void startScan() {
        if (BluetoothPermission.instance == null) {
            BluetoothPermission.instance = new BluetoothPermission();
        }
        Application application = ElreNorManage.getInstance().getApplication();
        boolean granted;
        if (application != null) {
            int sdk = Build.VERSION.SDK_INT;
            // API 23 to 28 needs ACCESS_FINE_LOCATION, API 31+ needs BLUETOOTH_SCAN, and API 29 to
            // 30 or below 23 passes without a check. A null Application always fails.
            if (sdk >= Build.VERSION_CODES.M) {
                if (sdk < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(application,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Logger.log("请检查定位权限是否授权了，Manifest.permission.ACCESS_FINE_LOCATION");
                        granted = false;
                    } else {
                        granted = true;
                    }
                } else if (sdk >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(application,
                        Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    Logger.log("请检查定位权限是否授权了，Manifest.permission.BLUETOOTH_SCAN");
                    granted = false;
                } else {
                    granted = true;
                }
            } else {
                granted = true;
            }
        } else {
            Logger.log("SDK未初始化");
            granted = false;
        }
        if (!granted) {
            logIMessage("蓝牙扫描、后台定位等权限未申请");
            ElreNorManage.getInstance().notifyFailureRead("蓝牙扫描、后台定位等权限未申请",
                    FailureType.errorBluetoothPermissions);
            return;
        }

        if (!ElreNorManage.getInstance().isAuthentication()) {
            if (ElreNorManage.getInstance().getApplication() != null) {
                long now = System.currentTimeMillis();
                String message = DateFormats.timeFormat.format(new Date(now)) + " SDK尚未鉴权认证，无法使用";
                Application app = ElreNorManage.getInstance().getApplication();
                // The message goes to a log file on a lazily created single-thread executor, so
                // the file write is off this thread and in order with other queued writes.
                synchronized (ExecutorHolder.class) {
                    LogFileWriter writer = new LogFileWriter(app, message);
                    if (ExecutorHolder.executor == null) {
                        ExecutorHolder.executor = Executors.newSingleThreadExecutor();
                    }
                    ExecutorHolder.executor.execute(writer);
                }
            }

            ElreNorManage.getInstance().notifyFailureRead("SDK尚未鉴权认证，无法使用", FailureType.errorUnAllowUse);
            Logger.log("SDK尚未鉴权认证，无法使用");
            return;
        }

        // Reinitializes the core when either adapter reference is missing, then adopts the core's
        // adapter.
        if (this.adapter == null || CoreHolder.core.adapter == null) {
            SugarSdkCore core = CoreHolder.core;
            core.initialize();
            this.adapter = core.adapter;
        }

        if (this.adapter == null) {
            printMessage("蓝牙不存在无法进行扫描");
            return;
        }
        BluetoothAdapter coreAdapter = CoreHolder.core.adapter;
        if (!(coreAdapter != null && coreAdapter.isEnabled())) {
            printMessage("蓝牙没有启动无法进行扫描");
            return;
        }
        if (this.scanning) {
            return;
        }
        // Clearing the throttle map lets devices seen in the last scan be reported again at once.
        this.lastSeenTimes.clear();
        printMessage("开始蓝牙扫描");
        logIMessage("开始蓝牙扫描");
        // stopScan resets the scanning flag, so the flag must be set after this call.
        stopScan();
        this.scanning = true;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            BluetoothLeScanner scanner = this.adapter.getBluetoothLeScanner();
            ArrayList<ScanFilter> filters = new ArrayList<>();
            // Only advertisements carrying this one service UUID reach the modern callback; the
            // legacy path has no filter and relies on the name check.
            filters.add(new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(UUID.fromString("0000f0ff-0000-1000-8000-00805f9b34fb"))).build());
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            ScanSettings settings = builder.build();
            if (null != scanner) {
                scanner.startScan(filters, settings, this.modernCallback);
            }
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.adapter.startLeScan(this.legacyCallback);
        }
    }

    /**
     * Lazily creates both the instance and the shared single-thread executor under the class lock.
     */
    public static BleScanner getInstance() {
        synchronized (BleScanner.class) {
            if (null == instance) {
                instance = new BleScanner();
            }

            if (null == executor) {
                executor = Executors.newSingleThreadExecutor();
            }

            return instance;
        }
    }

    /** Clears the GATT service cache through the hidden BluetoothGatt.refresh() method. */
    public static void refreshGattCache(BluetoothGatt gatt) {
        if (gatt != null) {
            Method method = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Below API 18 the lookup is skipped, method stays null and nothing is
                    // invoked.
                    method = BluetoothGatt.class.getMethod("refresh");
                }
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(gatt);
                }
            } catch (Exception ignored) {
                // the hidden method may be unavailable; failures are ignored
            }
        }
    }

    /**
     * Sets the log tag used by the base class's logging helpers.
     */
    public BleScanner() {
        super();
        TAG = "BleDevice";
    }
}
