package config;

import java.util.List;

import app.connection.DeviceController;
import device.BleDevice;

/**
 * What the core is set up with: the controller whose devices count as connected.
 */
public final class SdkConfig {
    public final DeviceController controller;

    public SdkConfig(DeviceController controller) {
        this.controller = controller;
    }

    public List<BleDevice> getDeviceList() {
        return controller.getDeviceList();
    }
}
