package com.alnoto.ykjr.ble

import android.bluetooth.BluetoothDevice
import com.alnoto.ykjr.viewmodel.OxyViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import no.nordicsemi.android.ble.data.Data

/**
 * OxyBleManager's notify listener: each packet the oximeter sends reaches the view model and
 * counts as one received package ("com.lepu.ble.package" 2).
 */
class OxyBleInterface : OxyBleManager.onNotifyListener {
    private var viewModel: OxyViewModel? = null

    fun setViewModel(model: OxyViewModel) {
        viewModel = model
    }

    override fun onNotify(device: BluetoothDevice, data: Data) {
        viewModel?.deviceName?.postValue(device.name)
        viewModel?.dataSrc?.postValue(data.value)
        LiveEventBus.get<Int>("com.lepu.ble.package").post(2)
    }
}
