/*
 * Runs a glucose sensor session for a detail screen. It registers callbacks with the ElreNorManage
 * singleton for NFC or Bluetooth readings, turns each reading into ValueData entries uploaded
 * through UserRepository, and loads stored readings back as lists and an AAChartModel. The
 * expected order is initNfc or initBle to register listeners, then startConnectCurDevice to begin
 * a read, then releaseAllData when the screen is done, which unregisters the listeners held in the
 * fields. connectState and curDeviceName are shared between the connect call and the listener
 * callbacks. The Int passed to block reports progress as 1 connecting, 2 connected, 0 not
 * connected and 3 readings received.
 */
package com.alnoto.ykjr.viewmodel

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.InterfaceShare.DeviceBloodSugarMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceBluetoothConnectListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceBluetoothScanAlwaysListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceReadFailureMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceSensorActivateListener
import com.elrenor.bloodSugar.enums.LibreSensorState
import com.elrenor.bloodSugar.enums.NFCReadType
import com.elrenor.bloodSugar.model.BloodSugarEntity
import com.elrenor.bloodSugar.model.DeviceEntity
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.alnoto.ykjr.beans.BloodSugarData
import com.alnoto.ykjr.beans.UploadSugar
import com.alnoto.ykjr.beans.ValueData
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CgmDetailViewModel : ViewModel() {
    private val repository by lazy {
        UserRepository.getInstance()
    }

    /**
     * Set only by the scan listener in initBle when a scanned device's address matches. While it
     * is empty, startConnectCurDevice refuses Bluetooth connects that have an address.
     */
    private var curDeviceName = ""
    /**
     * Set to 1 only in startConnectCurDevice. The failure listeners, checkAndUploadData and the
     * connect listener move it back to 0 or on to 2.
     */
    private var connectState = 0 //0：未连接   1：正在连接   2：已连接
    /**
     * Holds the last NFC reading whose serial matched. checkAndUploadData reads it and returns
     * early while it is still null.
     */
    private var mCurDevice: DeviceEntity? = null

    /**
     * The listeners are kept in fields so releaseAllData can unregister the same instances. Each
     * init call replaces the previous value.
     */
    private var deviceListener: DeviceBluetoothScanAlwaysListener? = null
    private var dataListener: DeviceBloodSugarMessageListener? = null
    private var failureListener: DeviceReadFailureMessageListener? = null
    private var activeListener: DeviceSensorActivateListener? = null
    private var stateListener: DeviceBluetoothConnectListener? = null

    /**
     * Reused for every reading: it is cleared, refilled and then handed to UploadSugar.list.
     */
    private val sugarDataList = mutableListOf<ValueData>()
    val mValueList = mutableListOf<Float>()
    val mTimeList = mutableListOf<String>()

    /**
     * Page for loadBloodSugarDataList. Page 1 resets mValueList and mTimeList, and higher pages
     * append to them.
     */
    var mPageNo = 1

    fun startConnectCurDevice(context: Context, bindType: String, macAddress: String, block: (Int) -> Unit) {
        // A Bluetooth connect needs the device name that the initBle scan finds. Without it the
        // connect would go out with an empty name, so the user is asked to wait instead.
        if (bindType == "bt" && macAddress.isNotEmpty() && curDeviceName.isEmpty()) {
            ToastUtils.showToast(context, "请等待蓝牙扫描成功~")
            return
        }
        // While a connect is in progress (state 1), repeat calls do nothing, so a double tap never
        // starts a second connect. A reading, a failure or a connect state change ends it.
        if (connectState == 1) {
            return
        }
        connectState = 1

        // Connecting is reported before the library call, so the screen shows progress even if the
        // call returns late.
        block(1)
        // Any bind type other than bt, or bt with an empty address, falls back to an NFC read.
        if (bindType == "bt" && macAddress.isNotEmpty()) {
            LogUtil.LOGD("DetailModel", "connect ble...>$curDeviceName...$macAddress")
            ElreNorManage.getInstance().connectBloodSugarBluetoothDevice(curDeviceName, macAddress)
        } else {
            LogUtil.LOGD("DetailModel", "connect nfc...>")
            ElreNorManage.getInstance().enableAbbottNFCReadData()
        }
    }

    fun initNfc(
        activity: AppCompatActivity, serial: String,
        block: (Int) -> Unit,
        firstBlock: (BloodSugarEntity) -> Unit,
        stateBlock: (Boolean) -> Unit,
        activeBlock: () -> Unit
    ) {
        LogUtil.LOGD("DetailModel", "init nfc...>$serial")
        ElreNorManage.getInstance().enableAbbottNFCReadData()
        ElreNorManage.getInstance().initNFC(activity, NFCReadType.onCardReader)
        ElreNorManage.getInstance().setNfcPhoneVibrate(true)

        // A failure only resets connectState, so the next startConnectCurDevice can proceed. block
        // is not told.
        failureListener = DeviceReadFailureMessageListener { message, type ->
            connectState = 0
            LogUtil.LOGD(
                "CgmDetailViewModel",
                "setDeviceFailureMessageListeners..>" + message + "...>" + type.name
            )
        }

        dataListener = DeviceBloodSugarMessageListener {
            if (it != null) {
                LogUtil.LOGD("CgmDetailViewModel", "DeviceBloodSugarMessageListener...>" + it.sensorSerialNumber)
                // Readings from other sensor serials are ignored, so tapping a different tag
                // leaves mCurDevice and the screen unchanged.
                if (serial == it.sensorSerialNumber) {
                    mCurDevice = it
                    // 判断sensor是否已激活
                    if (it.sensorState == LibreSensorState.sensorStateNotActivated) {
                        activeBlock()
                        return@DeviceBloodSugarMessageListener
                    }

                    checkAndUploadData(activity, block = block, firstBlock = firstBlock, stateBlock = stateBlock)

                }
            }
        }
        ElreNorManage.getInstance().addDeviceReadFailureMessageListener(failureListener)
        ElreNorManage.getInstance().addDeviceBloodSugarMessageListener(dataListener)
    }

    private fun checkAndUploadData(
        activity: AppCompatActivity,
        block: (Int) -> Unit,
        firstBlock: (BloodSugarEntity) -> Unit,
        stateBlock: (Boolean) -> Unit
    ) {
        // With no stored device this returns without resetting connectState.
        val device = mCurDevice ?: return
        connectState = 0
        var newestTime = 0L

        sugarDataList.clear()
        val uploadSugar = UploadSugar()
        uploadSugar.serial = device.sensorSerialNumber ?: ""
        //数据
        device.bloodSugarEntities?.forEach { sugarData ->
            val valueData = ValueData()
            LogUtil.LOGD(
                "CgmDetailViewModel",
                "sugarData...>" + sugarData.bloodSugar + "...>" + sugarData.timeCreate
            )
            valueData.value = sugarData.bloodSugar
            valueData.time = CommonUtils.formatTimeToString(sugarData.timeCreate)
            sugarDataList.add(valueData)

            // firstBlock fires on each new maximum. For timeCreate values 5, 3, 9 it is called for
            // 5 and then for 9, so its last call carries the newest reading.
            if (sugarData.timeCreate > newestTime) {
                newestTime = sugarData.timeCreate
                firstBlock(sugarData)
            }
        }

        // An empty reading uploads nothing and sends no block(3).
        if (sugarDataList.isNotEmpty()) {
            uploadSugar.list = sugarDataList
            uploadSugarData(activity, uploadSugar, stateBlock)
            // block(3) fires as soon as the upload is launched, before its result. stateBlock gets
            // that result later.
            block(3)
        }
    }

    fun initBle(
        activity: AppCompatActivity,
        address: String,
        block: (Int) -> Unit,
        firstBlock: (BloodSugarEntity) -> Unit,
        stateBlock: (Boolean) -> Unit,
        activeBlock: () -> Unit
    ) {
        LogUtil.LOGD("DetailModel", "init ble...>$address")
        // Unlike the NFC path, this one has no serial filter and no activation check, and it does
        // not reset connectState, so every reading from the connected device is uploaded.
        dataListener = DeviceBloodSugarMessageListener {
            LogUtil.LOGD("DetailModel", "DeviceBloodSugarMessageListener...>" + it.print)
            LogUtil.LOGD("DetailModel", "DeviceBloodSugarMessageListener...data>" + it.bloodSugarEntities.size)
            var newestTime = 0L

            sugarDataList.clear()
            val uploadSugar = UploadSugar()
            uploadSugar.serial = it.sensorSerialNumber
            //数据
            it.bloodSugarEntities.forEach { sugarData ->
                val valueData = ValueData()
                valueData.value = sugarData.bloodSugar
                LogUtil.LOGD(
                    "timeCreate...>" + sugarData.timeCreate + "...>" + valueData.value
                )
                valueData.time = CommonUtils.formatTimeToString(sugarData.timeCreate)
                sugarDataList.add(valueData)

                if (sugarData.timeCreate > newestTime) {
                    newestTime = sugarData.timeCreate
                    firstBlock(sugarData)
                }
            }

            if (sugarDataList.isNotEmpty()) {
                uploadSugar.list = sugarDataList
                uploadSugarData(activity, uploadSugar, stateBlock)
                block(3)
            }
        }
        deviceListener = DeviceBluetoothScanAlwaysListener {
            LogUtil.LOGD("DetailModel", "init ble...name>" + it.name)
            // Only the device with the bound address supplies the name that startConnectCurDevice
            // needs.
            if (it.address == address) {
                curDeviceName = it.name
            }
        }
        stateListener = DeviceBluetoothConnectListener {
            // true maps to 2 and false maps to 0. The same value goes to block, so the field and
            // the screen agree.
            connectState = if (it) 2 else 0
            block(if (it) 2 else 0)
            LogUtil.LOGD("CgmDetailViewModel", "deviceBluetoothConnectListener..connected...>" + it)
        }
        failureListener = DeviceReadFailureMessageListener { message, type ->
            connectState = 0
            LogUtil.LOGD(
                "CgmDetailViewModel",
                "deviceReadFailureMessageListener..>" + message + "...>" + type.name
            )
        }

        ElreNorManage.getInstance().addDeviceReadFailureMessageListener(failureListener)
        ElreNorManage.getInstance().addDeviceBloodSugarMessageListener(dataListener)
        ElreNorManage.getInstance().addDeviceBluetoothConnectListener(stateListener)

        ElreNorManage.getInstance().addDeviceBluetoothScanAlwaysListener(deviceListener)
        // Scanning starts after all listeners are registered, so early scan results reach
        // deviceListener.
        ElreNorManage.getInstance().scanBloodSugarBluetoothDeviceScanAlways()
    }

    fun releaseAllData() {
        // Bluetooth and NFC reading are both shut down whichever path was initialised. Then every
        // listener field is removed.
        ElreNorManage.getInstance().dismissBloodSugarBluetoothDevice()
        ElreNorManage.getInstance().disableAbbottNFCReadData()

        ElreNorManage.getInstance().removeDeviceReadFailureMessageListener(failureListener)
        ElreNorManage.getInstance().removeDeviceBloodSugarMessageListener(dataListener)
        ElreNorManage.getInstance().removeDeviceBluetoothConnectListener(stateListener)
        ElreNorManage.getInstance().removeDeviceSensorActivateListener(activeListener)
        ElreNorManage.getInstance().removeDeviceBluetoothScanAlwaysListener(deviceListener)

        ElreNorManage.getInstance().stopBloodSugarBluetoothDeviceScan()
    }

    fun startActiveDevice(activity: AppCompatActivity, block: (Boolean) -> Unit) {
        // Activation results reach block as a Boolean. Failures only show a toast and never call
        // block.
        activeListener = object : DeviceSensorActivateListener {
            override fun onActivateStatus(status: Boolean) {
                LogUtil.LOGD("active device 探头激活结果：..>" + status)

                if (status) {
                    ToastUtils.showToast(activity, "探头激活成功！")
                }
                block(status)
            }

            override fun onFailure(message: String?) {
                LogUtil.LOGD("active device failure..>" + message)
                // A message containing "tag was lost", in any case, shows no toast. A null message
                // still shows one.
                if (message == null || !message.contains("tag was lost", true)) {
                    ToastUtils.showToast(activity, "探头激活失败，请重试！")
                }
            }
        }

        // Activation mode is enabled before the listener is added. startActiveDevice can be called
        // again, and each call replaces activeListener.
        ElreNorManage.getInstance().enableAbbottActivation()
        ElreNorManage.getInstance().addDeviceSensorActivateListener(activeListener)
    }

    private fun uploadSugarData(context: Context, sugarData: UploadSugar, block: (Boolean) -> Unit) {
        // The repository call runs on the IO dispatcher. Its Boolean result picks the success or
        // failure toast and is then passed to block.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.uploadSugarData(sugarData) {
                    with(context) {
                        if (it) {
                            ToastUtils.showToast(this, "数据上传成功！")
                        } else {
                            ToastUtils.showToast(this, "数据上传失败！")
                        }
                    }
                    block(it)
                }
            }
        }
    }

    /*
        获取最新一条血糖数据，无数据时回调 null
     */
    fun loadBloodNewData(serial: String, block: (BloodSugarData?) -> Unit) {
        viewModelScope.launch {
            // Hour 0, page 1 with page size 1 asks for the single newest reading. block gets null on the
            // main thread when the list is empty.
            repository.loadBloodSugarDataList(serial, 0, 1, 1) {
                val newData = it.firstOrNull()
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        block(newData)
                    }
                }
            }
        }
    }

    /*
        index:  0: 4小时    1：12小时    2：24小时
        block: 列表  chartData
     */
    fun loadBloodSugarDataList(serial: String, index: Int, block: (list: List<BloodSugarData>, chartData: AAChartModel) -> Unit) {
        var hour: Int
        // The period index maps to hours: 0 gives 4, 1 gives 12, 2 gives 24, and any other index
        // gives 0, the same hour value loadBloodNewData sends.
        when (index) {
            0 -> {  //4小时
                hour = 4
            }
            1 -> {  //12小时
                hour = 12
            }
            2 -> {  //24小时
                hour = 24
            }
            else -> {
                hour = 0
            }
        }
        viewModelScope.launch {
            // Up to 100 readings are requested for the current mPageNo.
            repository.loadBloodSugarDataList(serial, hour, mPageNo, 100) {
                val timeList = mutableListOf<String>()
                val valueList = mutableListOf<Float>()
                it.forEach { data ->
                    val clock = data.measureTime.split(" ")[1]
                    timeList.add(clock.substring(0, 5))
                    valueList.add(data.value)
                }

                // Only page 1 clears the accumulated lists. Later pages extend the chart with
                // their points.
                if (mPageNo == 1) {
                    mValueList.clear()
                    mTimeList.clear()
                }
                mTimeList.addAll(timeList)
                mValueList.addAll(valueList)

                // The chart is built from the accumulated mTimeList and mValueList, so the chart
                // for page 2 shows pages 1 and 2. The list passed to block holds only the current
                // page.
                val aaChartModel = AAChartModel()
                    .zoomType(AAChartZoomType.X)
                    .yAxisTitle("")
                    .gradientColorEnable(true)
                    .chartType(AAChartType.Areaspline)
                    .tooltipEnabled(false)
                    .legendEnabled(false)
                    .categories(mTimeList.toTypedArray())
                    .series(
                        arrayOf(
                            AASeriesElement()
                                .color("#5B8FFF")
                                .data(mValueList.toTypedArray())
                        )
                    )

                // The list and the chart are delivered on the main thread.
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        block(it, aaChartModel)
                    }
                }
            }
        }
    }

}
