/*
 * A ViewModel that loads bound devices and device types from UserRepository, runs a Bluetooth scan
 * through the SDK's Movement object, and submits bind requests. Each repository call runs in
 * viewModelScope and passes its result to the caller's lambda. A scan keeps devices whose name
 * maps to a nonzero device type and appends them to mScanDeviceList, which callers read. A
 * main-looper timer ends each scan 20 seconds after the latest startScan.
 */
package com.alnoto.ykjr.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.gzgamut.demo.model.Movement
import com.gzgamut.demo.model.SDKCallBack
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.BluetoothUtils
import com.alnoto.ykjr.utils.LogUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceListViewModel : ViewModel() {
    /**
     * The repository singleton is fetched on first use, so no lookup happens until a load or bind
     * call runs.
     */
    private val repository by lazy {
        UserRepository.getInstance()
    }

    /**
     * 当前绑定的设备
     */
    fun loadBindDeviceList(block: (MutableList<BindDeviceResponse>) -> Unit) {
        viewModelScope.launch {
            // The repository's list is copied with toMutableList, so the caller gets its own
            // mutable list.
            repository.loadBindDeviceList {
                block.invoke(it.toMutableList())
            }
        }
    }


    /**
     * The current SDK session, null until the first startScan. Scanning, stopping and the
     * connection callback all use this one reference.
     */
    private var movement: Movement? = null
    /**
     * The handler is tied to the main looper, so the stop timer always runs there, whichever
     * thread called startScan.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    fun startScan(context: Context) {
        // Each call stops and replaces the previous Movement, and stopScan acts only on the latest
        // one.
        movement?.stopScan()
        movement = Movement(context, object : SDKCallBack() {
            override fun onDeviceFound(
                bluetoothDevice: BluetoothDevice?,
                rssi: Int,
                scanRecord: ByteArray?
            ) {
                super.onDeviceFound(bluetoothDevice, rssi, scanRecord)
                LogUtil.LOGE(
                    TAG,
                    "onDeviceFound....>scan  device name..>${bluetoothDevice?.name}."
                )
                // Devices without a non-empty name are dropped here, because the type lookup below
                // depends on the name.
                if (bluetoothDevice == null || bluetoothDevice.name == null || bluetoothDevice.name.isEmpty()) {
                    return
                }

                LogUtil.LOGD(
                    TAG,
                    "scan  device name..>${bluetoothDevice.name}...>${bluetoothDevice.uuids}..>${bluetoothDevice.bondState}"
                )
                val deviceType = BluetoothUtils.getDeviceType(bluetoothDevice.name)
                // A device whose name gives type 0 is not added to the list.
                if (deviceType == 0) {
                    return
                }
                // BluetoothDevice equality compares addresses, so repeated advertisements from one
                // device add it only once.
                if (mScanDeviceList.contains(bluetoothDevice)) {
                    return
                }
                Log.i(TAG, "scan  name..>${bluetoothDevice.name}")
                val deviceInfo = DeviceBean().apply {
                    name = bluetoothDevice.name
                    mac = bluetoothDevice.address
                    type = deviceType
                    this.rssi = rssi
                }
                Log.i(TAG, "scan  deviceInfo..>${Gson().toJson(deviceInfo)}")
                // Nothing in this class clears the list, so devices from earlier scans stay in it.
                mScanDeviceList.add(bluetoothDevice)
            }

            override fun onConnectionStateChange(state: Int) {
                super.onConnectionStateChange(state)
                // 0: connected, 1: connection failed, 2: disconnected
                when (state) {
                    0 -> {
                        // On a successful connection, the descriptor is opened on the current
                        // Movement.
                        movement?.openDescriptor()
                        LogUtil.LOGD(TAG, "连接success")
                    }

                    1 -> {
                        LogUtil.LOGE(TAG, "连接失败")
                    }

                    2 -> {
                        LogUtil.LOGE(TAG, "断开连接")
                    }
                }
            }

            override fun onDescriptorWrite(status: Int) {
                super.onDescriptorWrite(status)
                LogUtil.LOGD(TAG, "onDescriptorWrite")
            }

            override fun onSDKDeviceResponse(value: JSONObject?, cmd: Int) {
                super.onSDKDeviceResponse(value, cmd)
                LogUtil.LOGD(TAG, "onSDKDeviceResponse")
            }
        })

        isScanning = true
        // The !! cannot fail, because movement was assigned just above.
        movement!!.scan(null)
        viewModelScope.launch {
            // The timer runs on the main looper, not in the coroutine, so cancelling
            // viewModelScope does not cancel it; stopScan fires 20000 ms (20 s) after the latest
            // startScan, even if the scan was already stopped. An earlier timer is removed first.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({
                stopScan()
            }, 20000L)
        }
    }

    private var isScanning = false
    /**
     * This can be called before any scan, because movement is null-checked.
     */
    fun stopScan() {
        isScanning = false
        Log.i(TAG, "stop scan")
        movement?.stopScan()
    }

    /**
     * The list is public and mutable, so callers can read it, change it or replace it.
     */
    var mScanDeviceList: MutableList<BluetoothDevice> = ArrayList()

    /**
     * 设备类型
     */
    fun loadDeviceTypeList(block: (MutableList<DeviceResponse>) -> Unit) {
        viewModelScope.launch {
            repository.loadDeviceList {
                block.invoke(it.toMutableList())
            }
        }
    }

    /**
     * 开始绑定设备
     */
    fun startBindCurDevice(
        serial: String,
        specId: String,
        bindType: String,
        btName: String,
        block: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            // The arguments are passed in a different order from this method's parameters: specId
            // goes fourth, and the second and sixth arguments are empty strings.
            repository.startBindCurDevice(serial, "", bindType, specId, btName, "") { result, msg ->
                block.invoke(result, msg)
            }
        }
    }

    companion object {
        private const val TAG = "DeviceListViewModel"
    }
}
