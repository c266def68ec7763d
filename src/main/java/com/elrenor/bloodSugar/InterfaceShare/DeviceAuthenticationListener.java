/*
 * Callback that reports whether SDK authentication succeeded, with a message on failure.
 */
package com.elrenor.bloodSugar.InterfaceShare;

public interface DeviceAuthenticationListener {
    void onSuccess();

    void onFail(String message);
}
