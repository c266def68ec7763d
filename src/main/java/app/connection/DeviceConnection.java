package app.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;

import java.util.UUID;

import app.ble.SensorPacketHandler;
import app.bluetooth.DataCallback;
import app.bluetooth.GattEventCallback;
import ble.CacheEntry;
import device.BleDevice;
import exception.GattConnectException;
import exception.GattStatusException;
import exception.MessageException;

/**
 * The GATT link of one transmitter. Once connected it is kept by the controller, listens to the
 * transmitter's service and hands every notification to SensorPacketHandler; writes go to the
 * service's writable characteristic, one at a time.
 */
public final class DeviceConnection extends BluetoothGattCallback implements CacheEntry {
    private static final UUID SERVICE = UUID.fromString("0000f0ff-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BleDevice device;
    public BluetoothGatt gatt;
    public boolean connected;
    private final DeviceController controller;
    private final GattEventCallback callback;
    private BluetoothGattCharacteristic writeCharacteristic;
    private DataCallback pendingWrite;

    public DeviceConnection(BleDevice device, DeviceController controller, GattEventCallback callback) {
        this.device = device;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            controller.add(this);
            gatt.discoverServices();
            ElreNorManage.getInstance().notifyDeviceConnect(true);
        } else {
            boolean wasConnected = connected;
            connected = false;
            controller.remove(this);
            gatt.close();
            if (wasConnected) {
                ElreNorManage.getInstance().notifyDeviceConnect(false);
            } else {
                callback.onResult(new GattConnectException(gatt, status));
            }
        }
        callback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(SERVICE);
        if (service == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int properties = characteristic.getProperties();
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                writeCharacteristic = characteristic;
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        synchronized (SensorPacketHandler.class) {
            if (SensorPacketHandler.instance == null) {
                SensorPacketHandler.instance = new SensorPacketHandler();
            }
        }
        SensorPacketHandler.instance.onDataReceived(characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        DataCallback written = pendingWrite;
        pendingWrite = null;
        if (written == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            written.onPacket(characteristic.getValue());
        } else {
            written.onResult(new GattStatusException(status));
        }
    }

    /** Writes data to the transmitter; the callback hears the outcome. */
    public void write(byte[] data, DataCallback dataCallback) {
        if (gatt == null || writeCharacteristic == null) {
            dataCallback.onResult(new MessageException("设备未连接"));
            return;
        }
        pendingWrite = dataCallback;
        writeCharacteristic.setValue(data);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            pendingWrite = null;
            dataCallback.onResult(new MessageException("写入失败"));
        }
    }

    public void disconnect() {
        controller.remove(this);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public void release() {
        disconnect();
    }
}
