/*
 * Scans for CGM sensors over Bluetooth, reports each newly seen device to the caller, connects to
 * the device the user picks, and binds the sensor serial from its reading to the current user
 * through the repository. initSdk must run first: it stores the spec id, wraps the caller's
 * callbacks in four listeners, registers them with the SDK, starts scanning and schedules a stop.
 * startBindDevice then records the chosen device's address and name. The reading listener later
 * passes these to the bind call together with curSerial. Nothing in this class sets isOnStop; once
 * a caller sets it true, the failure, connect and reading callbacks do nothing.
 */
package com.alnoto.ykjr.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.InterfaceShare.DeviceBloodSugarMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceBluetoothConnectListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceBluetoothScanAlwaysListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceReadFailureMessageListener
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.BluetoothUtils
import com.alnoto.ykjr.utils.LogUtil
import com.luck.picture.lib.utils.ToastUtils
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * Drives CGM scanning and binding through the ElreNorManage singleton; listeners added in initSdk
 * stay registered until releaseAllListener runs.
 */
class CgmScanViewModel: ViewModel() {
    /**
     * Filled by startBindDevice and read only when a reading starts a bind, so both stay empty if
     * a reading arrives before any device is chosen.
     */
    var curAddress = ""
    var curSpecId = ""
    var curSerial = ""
    var curDeviceName = ""
    var isOnStop = false;
    /**
     * Never cleared here, so a device reported in one scan is not reported again in a later scan
     * from the same ViewModel.
     */
    val mScanDeviceList: MutableList<BluetoothDevice> = ArrayList()
    private val repository by lazy { UserRepository.getInstance() }

    /**
     * Kept as fields so releaseAllListener can remove the same instances that initSdk registered.
     */
    private var deviceListener: DeviceBluetoothScanAlwaysListener? = null;
    private var failureListener: DeviceReadFailureMessageListener? = null
    private var dataListener: DeviceBloodSugarMessageListener? = null
    private var stateListener: DeviceBluetoothConnectListener? = null //蓝牙连接状态

    //初始化设备sdk，获取扫描到的设备列表
    fun initSdk(context: Context,specId:String, block: (bean:DeviceBean) -> Unit, stopBlock: () -> Unit, stateBlock: (success:Boolean,serial:String) -> Unit) {
        LogUtil.LOGD("CgmScanActivity","initSdk ...>"+specId)
        curSpecId = specId

        deviceListener = DeviceBluetoothScanAlwaysListener { bluetoothDevice ->
            kotlin.run {
                //重复设备过滤
                if (!mScanDeviceList.contains(bluetoothDevice)) {
                    mScanDeviceList.add(bluetoothDevice)
                    val bean = DeviceBean()
                    bean.name = bluetoothDevice.name
                    bean.mac = bluetoothDevice.address
                    bean.type = BluetoothUtils.DEVICE_TYPE_CGM
                    // Scan results give no signal strength here, so rssi is fixed at 0.
                    bean.rssi = 0
                    block.invoke(bean)
                }
            }
        }

        //扫描失败回调
        failureListener = DeviceReadFailureMessageListener { message, type ->
            kotlin.run {
                if (isOnStop) {//页面已退出
                    return@run
                }
                // The failure message goes in the slot where a successful bind would pass the
                // serial.
                stateBlock.invoke(false,message)
                LogUtil.LOGD("CgmScanActivity", "scan  failed..>"+message+"...>"+type)
            }
        }

        //扫描成功
        dataListener = DeviceBloodSugarMessageListener {
            kotlin.run {
                LogUtil.LOGD("CgmScanActivity", "scan  success..>"+it.print)
                // Later readings of the sensor being bound do not bind it again.
                if (!isOnStop && curSerial != it.sensorSerialNumber) {
                    LogUtil.LOGD("CgmScanActivity", "setDeviceBloodSugarMessageListeners....>${it.print}")
                    curSerial = it.sensorSerialNumber
                    //绑定到当前用户
                    viewModelScope.launch{
                        repository.startBindCurDevice(curSerial,"","bt",curSpecId,curDeviceName,curAddress,stateBlock)
                    }
                }
            }
        }

        //蓝牙连接状态
        stateListener = DeviceBluetoothConnectListener {
            kotlin.run {
                LogUtil.LOGD("CgmScanActivity", "connect state....>"+it)
                if (isOnStop) {//页面已退出
                    return@run
                }
                if (it) {//"连接成功" 这边可以看情况处理
                    ToastUtils.showToast(context, "连接成功！")
                }
            }
        }

        ElreNorManage.getInstance().addDeviceReadFailureMessageListener(failureListener)
        ElreNorManage.getInstance().addDeviceBluetoothScanAlwaysListener(deviceListener)
        ElreNorManage.getInstance().addDeviceBloodSugarMessageListener(dataListener)
        ElreNorManage.getInstance().addDeviceBluetoothConnectListener(stateListener)

        LogUtil.LOGD("CgmScanActivity","start scan ...>")
        ElreNorManage.getInstance().scanBloodSugarBluetoothDeviceScanAlways()

        //20秒自动停止
        Handler(Looper.getMainLooper()).postDelayed({
            stopScan(stopBlock)
        }, 20 * 1000)

    }

    fun stopScan(stopBlock: () -> Unit) {
        LogUtil.LOGD("CgmScanActivity","stop scan .ble..>")
        ElreNorManage.getInstance().stopBloodSugarBluetoothDeviceScan()
        stopBlock.invoke()
    }

    //释放所有监听器
    fun releaseAllListener() {
        ElreNorManage.getInstance().removeDeviceReadFailureMessageListener(failureListener)
        ElreNorManage.getInstance().removeDeviceBloodSugarMessageListener(dataListener)
        ElreNorManage.getInstance().removeDeviceBluetoothConnectListener(stateListener)
        ElreNorManage.getInstance().removeDeviceBluetoothScanAlwaysListener(deviceListener)
        // Listeners are removed before the device is dismissed, so callbacks caused by the
        // dismissal reach none of this ViewModel's blocks.
        ElreNorManage.getInstance().dismissBloodSugarBluetoothDevice()
    }

    //连接当前点击的设备
    fun startBindDevice(bean:DeviceBean){
        kotlin.run {
            // A null mac or name is stored as an empty string for the later bind. The connect call
            // below still receives the raw, possibly null, values.
            curAddress = bean.mac ?: ""
            curDeviceName = bean.name ?: ""
            LogUtil.LOGD("CgmScanActivity","start connect ...mac>"+ curAddress+"...name>"+curDeviceName)
            ElreNorManage.getInstance().connectBloodSugarBluetoothDevice(bean.name, bean.mac)
        }
    }

}
