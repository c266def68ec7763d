/*
 * Forwards update checks, home data loading and audio uploads to a shared repository inside
 * viewModelScope, and saves a base64 image to the album off the main thread, with a toast for the
 * result. It also runs a Bluetooth LE scan. scanDevice builds the scanner and one ScanCallback on
 * first use, then starts a scan unless one is already running. A main-looper timer ends the scan
 * after MAX_SCAN_TIME, and stopScan ends it early. The callback keeps only devices whose name
 * BluetoothUtils.getDeviceType maps to a nonzero type, and it reports each device once per scan as
 * a DeviceBean.
 */
package com.alnoto.ykjr.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.BluetoothUtils
import com.alnoto.ykjr.utils.CommonUtils
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {
    /**
     * The repository is looked up through getInstance on first use, not when the view model is
     * built.
     */
    private val repository by lazy {
        UserRepository.getInstance()
    }


    /**
     * The coroutine is cancelled when the view model is cleared, so a pending check may never call
     * block.
     */
    fun checkUpdate(
        context: Context,
        block: (UpdateBean) -> Unit
    ) {
        viewModelScope.launch {
            repository.checkUpdate(context) {
                block.invoke(it)
            }
        }
    }

    /**
     * The repository's state and message reach block unchanged.
     */
    fun loadHomeData(block: (state: Boolean, msg: String) -> Unit) {
        viewModelScope.launch {
            repository.loadHomeData { state, msg ->
                block(state, msg)
            }
        }
    }
    /*****************************************************蓝牙*********************************************/
    private var isScanning = false
    /**
     * It is bound to the main looper, so the scan timeout runs on the main thread whatever thread
     * calls scanDevice.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mBluetoothScanner: BluetoothLeScanner? = null
    private var mCallback: ScanCallback? = null
    /**
     * Holds the devices already reported in the current scan. contains relies on BluetoothDevice
     * equality.
     */
    var mScanDeviceList: MutableList<BluetoothDevice> = ArrayList()
    private var mResultCallback: ((DeviceBean) -> Unit)? = null

    /***
     * 查询具体设备
     */
    fun scanDevice(
        ctx: Context,
        resultCallback: (DeviceBean) -> Unit,
        scanState: (Boolean) -> Unit
    ) {
        // If bluetoothLeScanner comes back null, the field stays null. Later start and stop calls
        // then do nothing, and the next scanDevice call looks it up again.
        if (mBluetoothScanner == null) {
            val bluetoothManager = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val btAdapter = bluetoothManager.adapter
            mBluetoothScanner = btAdapter.bluetoothLeScanner
        }

        // Each scan reports to the resultCallback it was started with.
        mResultCallback = resultCallback
        //生成回调对象
        if (mCallback == null) {
            // Built only once and reused, so startScan and stopScan get the same instance.
            mCallback = object : ScanCallback() {
                // A result passes only if it has a device with a non-empty name and a nonzero
                // type. An unnamed device or a type of 0 is dropped silently.
                override fun onScanResult(callbackType: Int, result: ScanResult?) {
                    super.onScanResult(callbackType, result)
                    result?.let {
                        it.device?.let { device ->
                            device.name?.let { deviceName ->
                                if (deviceName.isNotEmpty()) {
                                    Log.i(TAG, "scan  device name..>" + device.name)
                                    //名称匹配成功
                                    val type = BluetoothUtils.getDeviceType(deviceName)
                                    if (type != 0) {
                                        //不在 缓存列表里 就新增一个
                                        if (!mScanDeviceList.contains(device)) {
                                            Log.i(TAG, "scan  name..>" + device.name)
                                            val deviceInfo = DeviceBean()
                                            deviceInfo.name = device.name
                                            deviceInfo.mac = device.address
                                            deviceInfo.type = type
                                            deviceInfo.rssi = it.rssi
                                            Log.i(TAG, "scan  deviceInfo..>" + Gson().toJson(deviceInfo))
                                            mScanDeviceList.add(device)
                                            mResultCallback?.invoke(deviceInfo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //启动扫描
        if (isScanning) {
            //正在扫描的话 就直接返回
            Log.i(TAG, "is scanning....")
            // The resultCallback was already stored above, so results from the running scan now go
            // to this newest caller. This call's scanState is not invoked, and no second timer is
            // posted.
            return
        } else {
            Log.i(TAG, "start scan")
            isScanning = true
            // A new scan reports again the devices an earlier one found.
            mScanDeviceList.clear()
            // Listeners hear true before startScan has actually run on the IO dispatcher.
            scanState.invoke(isScanning)
        }

        // The timer is posted before the scan starts, so the 20 s count includes the switch to the
        // IO dispatcher.
        viewModelScope.launch {
            //最大扫描时间后取消扫描
            // Runs on the main looper after MAX_SCAN_TIME (20 000 ms = 20 s). It clears the flag,
            // reports false and stops the scan.
            mHandler.postDelayed({
                isScanning = false
                scanState.invoke(isScanning)
                Log.i(TAG, "stop scan")
                mBluetoothScanner?.stopScan(mCallback)
            }, MAX_SCAN_TIME)
            withContext(Dispatchers.IO) {
                mBluetoothScanner?.startScan(mCallback)
            }
        }

    }

    /***
     * 停止扫描
     */
    fun stopScan() {
        // Also cancels the 20 s timer of scanDevice and clears the flag, so a new scan can start
        // at once.
        mHandler.removeCallbacksAndMessages(null)
        // scanState is not invoked here, so the listener of the running scan is not told that
        // scanning ended.
        isScanning = false
        mBluetoothScanner?.stopScan(mCallback)
    }

    fun saveBaseToAlbum(context: Context, base64: String){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // The helper returns true on success, and that choice picks the toast.
                val b = CommonUtils.saveBase64ToAlbum(context = context, base64)
                // Toasts must be shown on the main thread, hence the switch back from IO.
                withContext(Dispatchers.Main){
                    if (b) ToastUtils.showToast(context, "保存成功！") else ToastUtils.showToast(context, "保存失败！")
                }
            }

        }
    }

    fun uploadAudioFile(path: String, block: (state: Boolean, msg: String) -> Unit){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // The repository receives block directly, so the thread block runs on depends on
                // the repository.
                repository.uploadFile(filePath = path, block)
            }
        }
    }

    companion object {
        /**
         * 30 000 ms, which is 30 s.
         */
        const val CONNECT_MAX_SCAN_TIME: Long = 30 * 1000L
        const val MAX_SCAN_TIME: Long = 20 * 1000L
        const val TAG = "MainViewModel"
    }
}
