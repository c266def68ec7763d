/*
 * Receives a failure message together with its FailureType category.
 */
package com.elrenor.bloodSugar.InterfaceShare;

import com.elrenor.bloodSugar.enums.FailureType;

public interface DeviceReadFailureMessageListener {
    void onNotifyFailure(String message, FailureType failureType);
}
