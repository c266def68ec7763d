// Stand-in for BluetoothKit's GATT profile (not served by any registry here): the services found.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public final class BleGattProfile {
    public final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services.size() + " services";
    }
}
