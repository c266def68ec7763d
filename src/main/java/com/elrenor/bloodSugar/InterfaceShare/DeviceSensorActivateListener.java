/*
 * Receives the sensor activation outcome as a boolean, or a failure message.
 */
package com.elrenor.bloodSugar.InterfaceShare;

public interface DeviceSensorActivateListener {
    void onActivateStatus(boolean isSuccess);
    void onFailure(String message);
}
