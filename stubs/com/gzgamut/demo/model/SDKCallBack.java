// Stand-in for the band SDK's callback (no published coordinates; the band is a device).
package com.gzgamut.demo.model;

import android.bluetooth.BluetoothDevice;

import org.json.JSONObject;

public abstract class SDKCallBack {
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    /** 0 connected, 1 connect failed, 2 disconnected. */
    public void onConnectionStateChange(int state) {
    }

    public void onDescriptorWrite(int status) {
    }

    public void onSelfDeviceResponse(byte[] value) {
    }

    public void onSDKDeviceResponse(JSONObject value, int cmd) {
    }
}
