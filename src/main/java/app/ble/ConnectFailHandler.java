package app.ble;

import app.bluetooth.GattEventCallback;
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import exception.BleException;
import exception.GattConnectException;

/**
 * Handles GATT connect failures reported for the manager's device.
 */
public final class ConnectFailHandler extends GattEventCallback {
    public final BleCgmManager manager;


    @Override
    public final void onResult(BleException event) {
        BleDeviceBase.printMessage("onConnectFail: " + event.description + " 响应码：" + event
            .code);
        BleDeviceBase.logIMessage("onConnectFail: " + event.description + " 响应码：" + event
            .code);
        // Only GATT connect errors release and rescan. Every failure still reports the device as
        // disconnected.
        if (event instanceof GattConnectException) {
            BleDeviceBase.logIMessage("连接报错: " + event.description);
            BleCgmManager.releaseAndRescan(this.manager);
        }

        ElreNorManage.getInstance().notifyDeviceConnect(false);
    }

    public ConnectFailHandler(BleCgmManager manager) {
        super();
        this.manager = manager;
    }
}
