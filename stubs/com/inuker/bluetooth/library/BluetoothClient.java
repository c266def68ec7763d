// Stand-in for BluetoothKit's client (not served by any registry here), handing on to Android's
// Bluetooth API: adapter state, enabling, connection state, phased LE and classic searches, bond
// events and GATT connects.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;

public class BluetoothClient {
    private final Context context;
    private final BluetoothManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BluetoothBondListener, BroadcastReceiver> bondReceivers = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter adapter() {
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * The receiver made here is kept nowhere, so this stub offers no way to drop the listener,
     * whereas BluetoothKit pairs this call with unregisterBluetoothStateListener.
     */
    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    /** The GATT connection state of the device: 2 connected, 0 not. */
    public int getConnectStatus(String mac) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return manager.getConnectionState(adapter.getRemoteDevice(mac), BluetoothProfile.GATT);
    }

    /** Runs the request's phases one after another, reporting each device found. */
    public void search(SearchRequest request, SearchResponse response) {
        if (!isBluetoothOpened()) {
            response.onSearchCanceled();
            return;
        }
        response.onSearchStarted();
        // This stub has no way to end a search early, so each phase always runs its full duration,
        // whereas BluetoothKit also offers stopSearch.
        runPhase(request, 0, response);
    }

    private void runPhase(SearchRequest request, int index, SearchResponse response) {
        if (index >= request.phases.size()) {
            response.onSearchStopped();
            return;
        }
        SearchRequest.Phase phase = request.phases.get(index);
        BluetoothAdapter adapter = adapter();
        Runnable stop;
        if (phase.lowEnergy) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(),
                            result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
                }
            };
            scanner.startScan(callback);
            stop = () -> scanner.stopScan(callback);
        } else {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device != null) {
                        response.onDeviceFounded(new SearchResult(device, rssi, null));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            adapter.startDiscovery();
            stop = () -> {
                adapter.cancelDiscovery();
                context.unregisterReceiver(receiver);
            };
        }
        handler.postDelayed(() -> {
            stop.run();
            runPhase(request, index + 1, response);
        }, phase.durationMs);
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    listener.onBondStateChanged(device.getAddress(),
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                }
            }
        };
        bondReceivers.put(listener, receiver);
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        BroadcastReceiver receiver = bondReceivers.remove(listener);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Connects over GATT; the response gets 0 and the services, or -1. */
    public void connect(String mac, BleConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.onResponse(-1, null);
            return;
        }
        // This stub keeps no handle on the BluetoothGatt it opens and has no disconnect, whereas
        // BluetoothKit tracks each connection by address and closes it with disconnect(mac).
        adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState != BluetoothProfile.STATE_CONNECTED) {
                    gatt.close();
                    handler.post(() -> response.onResponse(-1, null));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                handler.post(() -> response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1,
                        new BleGattProfile(gatt.getServices())));
            }
        });
    }
}
