// Stand-in for the band SDK (no published coordinates; the band is a device). Scans hand on to
// Android's LE scanner. The band itself is the host's part: it answers a connect with
// answerConnection, sends readings with respond, and holds the activity records and battery the
// host sets; the frames the app writes are kept in writes, its heart-rate commands in heartCommands.
package com.gzgamut.demo.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.gzgamut.demo.helper.NoConnectException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Movement {
    /** The band SDK object the app made last, for the host. */
    public static Movement latest;

    private final Context context;
    private final SDKCallBack callBack;
    public final List<byte[]> writes = new ArrayList<>();
    public final List<Integer> heartCommands = new ArrayList<>();
    private final Map<Integer, JSONObject> activities = new HashMap<>();
    private JSONObject activityCount;
    private int battery;
    private String mac;
    private boolean connected;
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callBack.onDeviceFound(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }
    };

    public Movement(Context context, SDKCallBack callBack) {
        this.context = context.getApplicationContext();
        this.callBack = callBack;
        latest = this;
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    public void scan(UUID[] serviceUuids) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        if (serviceUuids != null) {
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    public void connect(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void openDescriptor() {
        callBack.onDescriptorWrite(BluetoothGatt.GATT_SUCCESS);
    }

    public void self_writeData(byte[] data) {
        writes.add(data);
    }

    /** 0 stop, 1 start, 2 poll: the heart-rate command. */
    public void writeHeart(int command) {
        heartCommands.add(command);
    }

    public JSONObject getActivityCount() {
        if (!connected) {
            throw new NoConnectException();
        }
        return activityCount;
    }

    public JSONObject getActivityBySn(int sn, int type) {
        if (!connected) {
            throw new NoConnectException();
        }
        return activities.get(sn);
    }

    public int getBattery() {
        return battery;
    }

    /** The host's part: the band answers the connect (0 connected, 1 failed, 2 disconnected). */
    public void answerConnection(int state) {
        connected = state == 0;
        callBack.onConnectionStateChange(state);
    }

    /** The host's part: a reply of the band. */
    public void respond(JSONObject value, int cmd) {
        callBack.onSDKDeviceResponse(value, cmd);
    }

    /** The host's part: the band's records ({count, sn}; per sn {ActivityData: [...]}) and battery. */
    public void setRecords(JSONObject count, Map<Integer, JSONObject> bySn, int battery) {
        this.activityCount = count;
        this.activities.putAll(bySn);
        this.battery = battery;
    }
}
