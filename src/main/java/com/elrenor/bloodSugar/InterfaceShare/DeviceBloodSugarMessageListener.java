/*
 * Receives each DeviceEntity update that the manager broadcasts to registered listeners.
 */
package com.elrenor.bloodSugar.InterfaceShare;

import com.elrenor.bloodSugar.model.DeviceEntity;

public interface DeviceBloodSugarMessageListener {
    void onUpdateDeviceMessage(DeviceEntity deviceEntity);
}
