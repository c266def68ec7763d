// Stand-in for the scale SDK's manager (no published coordinates; the scale is a device). A scan
// runs for its timeout; the host hands the scales it finds to discover(), and only scales of the
// models scanned for are reported.
package com.vtrump.vtble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class VTDeviceManager {
    private static VTDeviceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VTDevice> connected = new ArrayList<>();
    private String key;
    private VTDeviceManagerListener listener;
    private List<VTModelIdentifier> models = new ArrayList<>();
    private boolean scanning;

    public static synchronized VTDeviceManager getInstance() {
        if (instance == null) {
            instance = new VTDeviceManager();
        }
        return instance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeviceManagerListener(VTDeviceManagerListener listener) {
        this.listener = listener;
    }

    /** Starts the SDK on the phone's Bluetooth; false without a key. */
    public boolean startBle(Context context) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        if (listener != null) {
            listener.onInited();
        }
        return true;
    }

    public void startScan(int timeoutSeconds, List<VTModelIdentifier> models) {
        this.models = new ArrayList<>(models);
        scanning = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (scanning) {
                scanning = false;
                if (listener != null) {
                    listener.onScanTimeOut();
                }
            }
        }, timeoutSeconds * 1000L);
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onScanStop();
        }
    }

    public void disconnectAll() {
        for (VTDevice device : new ArrayList<>(connected)) {
            connected.remove(device);
            if (listener != null) {
                listener.onDeviceDisconnected(device);
            }
        }
    }

    /** The host's part: a scale is found; while scanning for its model it connects. */
    public void discover(VTDeviceScale scale) {
        if (!scanning || !models.contains(scale.getModel()) || listener == null) {
            return;
        }
        listener.onDeviceAdvDiscovered(scale);
        connected.add(scale);
        listener.onDeviceConnected(scale);
        listener.onDeviceServiceDiscovered(scale);
    }

    public static class VTDeviceManagerListener {
        public void onInited() {
        }

        public void onScanTimeOut() {
        }

        public void onScanStop() {
        }

        public void onDeviceAdvDiscovered(VTDevice device) {
        }

        public void onDeviceServiceDiscovered(VTDevice device) {
        }

        public void onDeviceDisconnected(VTDevice device) {
        }

        public void onDeviceConnected(VTDevice device) {
        }

        public void onDeviceDiscovered(VTDevice device, int rssi) {
        }
    }
}
