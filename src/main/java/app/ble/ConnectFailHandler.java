/*
 * Handles a connection failure for the manager. It logs the description and code, disconnects the
 * manager only for GattConnectException, and then reports the device as not connected for every
 * failure type.
 */
package app.ble;

import app.bluetooth.GattEventCallback;
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.base.BleDeviceBase;
import exception.BleException;
import exception.GattConnectException;

public final class ConnectFailHandler extends GattEventCallback {
    public final BleCgmManager manager;


    @Override
    public final void onResult(BleException exception) {
        BleDeviceBase.printMessage("onConnectFail: " + exception.description + " 响应码：" + exception
            .code);
        BleDeviceBase.logIMessage("onConnectFail: " + exception.description + " 响应码：" + exception
            .code);
        // Only GATT connect errors tear down the connection; other failures are only logged and
        // reported.
        if (exception instanceof GattConnectException) {
            BleDeviceBase.logIMessage("连接报错: " + exception.description);
            BleCgmManager.releaseAndRescan(this.manager);
        }

        ElreNorManage.getInstance().notifyDeviceConnect(false);
    }

    public ConnectFailHandler(BleCgmManager manager) {
        super();
        this.manager = manager;
    }
}
