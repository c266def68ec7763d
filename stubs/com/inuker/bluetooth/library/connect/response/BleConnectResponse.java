// Stand-in for BluetoothKit's connect response (not served by any registry here): code 0 is
// success, -1 failure.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
