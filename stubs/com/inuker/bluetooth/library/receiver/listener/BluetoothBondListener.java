// Stand-in for BluetoothKit's bond state listener (not served by any registry here).
package com.inuker.bluetooth.library.receiver.listener;

public abstract class BluetoothBondListener {
    public abstract void onBondStateChanged(String mac, int bondState);
}
