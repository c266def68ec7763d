package app.connection;

import java.util.ArrayList;
import java.util.List;

import cache.LruCache;
import device.BleDevice;

/**
 * The connected devices, by MAC. The store is the SDK's LruCache: past its size the eldest
 * connection is released (disconnected). Callers lock the controller around related calls.
 */
public final class DeviceController {
    private final LruCache connections = new LruCache();

    @SuppressWarnings("unchecked")
    public synchronized void add(DeviceConnection connection) {
        connections.put(connection.device.getMac(), connection);
    }

    public synchronized void remove(DeviceConnection connection) {
        if (connections.get(connection.device.getMac()) == connection) {
            connections.remove(connection.device.getMac());
        }
    }

    /** The connected devices; never null. */
    public synchronized List<BleDevice> getDeviceList() {
        List<BleDevice> devices = new ArrayList<>();
        for (Object connection : connections.values()) {
            devices.add(((DeviceConnection) connection).device);
        }
        return devices;
    }

    public synchronized boolean containsDevice(BleDevice device) {
        return device != null && connections.containsKey(device.getMac());
    }

    public synchronized DeviceConnection getConnection(BleDevice device) {
        return device == null ? null : (DeviceConnection) connections.get(device.getMac());
    }
}
