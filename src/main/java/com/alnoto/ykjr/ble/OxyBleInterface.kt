package com.alnoto.ykjr.ble

import android.bluetooth.BluetoothDevice
import com.alnoto.ykjr.viewmodel.OxyViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.ConnectionObserver

/**
 * OxyBleManager's notify listener: each packet the oximeter sends reaches the view model and
 * counts as one received package ("com.lepu.ble.package" 2). As its connection observer it posts
 * connect: true once the link is ready, false when it drops.
 */
class OxyBleInterface : OxyBleManager.onNotifyListener, ConnectionObserver {
    private var viewModel: OxyViewModel? = null

    fun setViewModel(model: OxyViewModel) {
        viewModel = model
    }

    override fun onNotify(device: BluetoothDevice, data: Data) {
        viewModel?.deviceName?.postValue(device.name)
        viewModel?.dataSrc?.postValue(data.value)
        LiveEventBus.get<Int>("com.lepu.ble.package").post(2)
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        viewModel?.connect?.postValue(true)
    }

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        viewModel?.connect?.postValue(false)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {}

    override fun onDeviceConnected(device: BluetoothDevice) {}

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {}

    override fun onDeviceDisconnecting(device: BluetoothDevice) {}
}
