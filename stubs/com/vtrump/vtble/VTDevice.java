// Stand-in for the scale SDK's device (no published coordinates; the scale is a device).
package com.vtrump.vtble;

public class VTDevice {
    private final String address;

    public VTDevice(String address) {
        this.address = address;
    }
}
