/*
 * Runs a Bluetooth scan through the Movement SDK for up to 20 seconds, turning each newly seen
 * device of a supported type into a DeviceBean for the caller. startScan clears the seen list,
 * replaces the Movement with one bound to a new callback, reports scanning started, and arms a
 * main-looper timer that stops the scan. mScanDeviceList, isScanning and movement are shared by
 * the callback, the timer and releaseData. releaseData stops the scan but does not remove the
 * posted timer, so scanState(false) can still fire later.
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
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.utils.BluetoothUtils
import com.alnoto.ykjr.utils.LogUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddDeviceViewModel : ViewModel() {

    companion object{
        const val TAG = "AddDeviceViewModel"
        /** 定义最大的扫描时间, 单位毫秒*/
        const val MAX_SCAN_TIME = 20 * 1000L
    }

    /**
     * This stays null until the first startScan call and is replaced on each later call.
     */
    private var movement : Movement? = null
    /**
     * The handler is bound to the main looper, so the stop timer and its scanState(false) callback
     * run on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /** 记录设备列表*/
    private val mScanDeviceList = mutableListOf<BluetoothDevice>()

    fun startScan(
        context: Context,
        resultCallback : (DeviceBean) -> Unit,
        scanState : (Boolean) -> Unit
    ){
        // Because the list is cleared, a device reported in an earlier scan is reported again in
        // this one.
        mScanDeviceList.clear()
        // An earlier scan still running is stopped before its Movement is replaced.
        movement?.stopScan()
        movement = Movement(context, object : SDKCallBack() {
            override fun onDeviceFound(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
                super.onDeviceFound(device, rssi, scanRecord)
                LogUtil.LOGE(TAG, "onDeviceFound....>scan  device name..>${device?.name}.")
                device?.let {
                    // Devices with a null or empty name are dropped before the type lookup.
                    if(!it.name.isNullOrEmpty()){
                        Log.i(TAG, "scan  device name..>${it.name}...>${it.uuids}..>${it.bondState}")
                        val deviceType = BluetoothUtils.getDeviceType(it.name)
                        // 0 表示不支持的设备类型
                        if(deviceType != 0){
                            // BluetoothDevice equality compares addresses. Repeated onDeviceFound
                            // calls for the same device are therefore reported only once per scan.
                            if(!mScanDeviceList.contains(it)){
                                Log.i(TAG, "scan  name..>${it.name}")
                                val deviceInfo = DeviceBean().also {bean->
                                    bean.name = device.name
                                    bean.mac = device.address
                                    bean.type = deviceType
                                    // The rssi recorded is from the first sighting only, since
                                    // later sightings of the same device are skipped.
                                    bean.rssi = rssi
                                }
                                Log.i(TAG, "scan  deviceInfo..>${Gson().toJson(deviceInfo)}")
                                mScanDeviceList.add(it)
                                resultCallback(deviceInfo)
                            }
                        }
                    }
                }
            }

            override fun onConnectionStateChange(state: Int) {
                super.onConnectionStateChange(state)
                // Only state 0 opens the descriptor; states 1 and 2 and any other value are only
                // logged, or ignored.
                if (state == 0) {
                    movement?.openDescriptor();
                    LogUtil.LOGD(TAG, "连接success");
                } else if (state == 1) {
                    LogUtil.LOGE(TAG, "连接失败");
                } else if (state == 2) {
                    LogUtil.LOGE(TAG, "断开连接");
                }
            }

            override fun onDescriptorWrite(status: Int) {
                super.onDescriptorWrite(status)
                LogUtil.LOGD(TAG, "onDescriptorWrite");
            }

            override fun onSDKDeviceResponse(value: JSONObject?, type: Int) {
                super.onSDKDeviceResponse(value, type)
                LogUtil.LOGD(TAG, "onSDKDeviceResponse")
            }
        })

        // The caller learns that scanning started before movement.scan is invoked.
        isScanning = true
        scanState(true)
        movement?.scan(null)

        viewModelScope.launch {
            // This timer is posted to the main looper, not run inside the coroutine, so clearing
            // viewModelScope does not cancel it. A timer from an earlier call is removed first, so
            // it cannot stop this scan early.
            mHandler.removeCallbacksAndMessages(null)
            // After 20,000 ms the scan is stopped on whichever Movement is current at that moment.
            mHandler.postDelayed({
                isScanning = false
                scanState(false)
                Log.i(TAG, "stop scan")
                movement?.stopScan()
            }, MAX_SCAN_TIME)
        }
    }

    /** 是否正在扫描*/
    private var isScanning = false

    /** 释放数据*/
    fun releaseData() {
        isScanning = false
        Log.i(TAG, "stop scan")
        // movement is kept rather than cleared, so the next startScan calls stopScan on it again
        // before replacing it.
        movement?.stopScan()
    }
}
