package app.core;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.DataCallback;
import app.bluetooth.GattEventCallback;
import app.connection.DeviceConnection;
import app.connection.DeviceController;
import config.SdkConfig;
import device.BleDevice;
import exception.BleTimeoutException;
import exception.GattConnectException;
import exception.MessageException;

/**
 * The SDK's Bluetooth core: the adapter, the connected devices and the GATT connect and write.
 */
public final class SugarSdkCore {
    public Application application;
    public BluetoothAdapter adapter;
    public DeviceController controller;
    public SdkConfig sdkConfig;
    /** Milliseconds a connect may take before it fails with BleTimeoutException. */
    public long connectOverTime = 20000L;

    public void init(Application application) {
        this.application = application;
        controller = new DeviceController();
        sdkConfig = new SdkConfig(controller);
        initialize();
    }

    /** Reloads the adapter from the system's Bluetooth service. */
    public void initialize() {
        if (application == null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void initAdapter() {
        initialize();
    }

    /** Connects to the device at mac; failure and timeout reach the callback's onResult. */
    public void connect(String mac, GattEventCallback callback) {
        if (adapter == null || controller == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onResult(new GattConnectException(null, BluetoothGatt.GATT_FAILURE));
            return;
        }
        BluetoothDevice remote = adapter.getRemoteDevice(mac);
        DeviceConnection connection = new DeviceConnection(new BleDevice(remote), controller, callback);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!connection.connected) {
                connection.disconnect();
                callback.onResult(new BleTimeoutException());
            }
        }, connectOverTime);
        connection.gatt = remote.connectGatt(application, false, connection);
    }

    /** Writes data to a connected device; a missing device fails at once. */
    public void write(BleDevice device, byte[] data, DataCallback callback) {
        DeviceConnection connection = controller == null ? null : controller.getConnection(device);
        if (connection == null) {
            callback.onResult(new MessageException("设备未连接"));
            return;
        }
        connection.write(data, callback);
    }
}
