// Stand-in for the scale SDK's scale (no published coordinates; the scale is a device). What the
// scale measures is what the host hands to report(); the user info the app sets is kept.
package com.vtrump.vtble;

import org.json.JSONObject;

public class VTDeviceScale extends VTDevice {
    private final VTModelIdentifier model;
    private VTDeviceScaleListener listener;
    private JSONObject userInfo;

    public VTDeviceScale(String address, VTModelIdentifier model) {
        super(address);
        this.model = model;
    }

    public VTModelIdentifier getModel() {
        return model;
    }

    public void setScaleDataListener(VTDeviceScaleListener listener) {
        this.listener = listener;
    }

    public void setmUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getmUserInfo() {
        return userInfo;
    }

    /** The host's part: a JSON result the scale sends ({code, details: {weight, ...}}). */
    public void report(String json) {
        if (listener != null) {
            listener.onDataAvailable(json);
        }
    }

    public static class VTDeviceScaleListener {
        public void onDataAvailable(String result) {
        }

        public void onRssiReceived(int rssi) {
        }
    }
}
