/*
 * Drives one Bluetooth band through the Movement SDK: startConnectCurDevice builds a Movement with
 * a callback object, connects, and passes connection and measurement events back to the caller's
 * two lambdas on the main thread. On a successful connection the band's clock is written and
 * per-sn read requests are sent. Measurement start and end responses flip mIsMeasure, which
 * startMeasure and release read to choose what to write and which a one-second poll loop watches.
 * Live 0x8A readings and hourly step records go to UserRepository on the IO dispatcher, and
 * SpUtils remembers which step hours were accepted so they are not sent again.
 */
package com.alnoto.ykjr.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.gzgamut.demo.helper.NoConnectException
import com.gzgamut.demo.model.Movement
import com.gzgamut.demo.model.SDKCallBack
import com.alnoto.ykjr.beans.HourSteps
import com.alnoto.ykjr.beans.LastDataResponse
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.CommonUtils.Companion.loadCurYMDHString
import com.alnoto.ykjr.utils.LogUtil.Companion.LOGD
import com.alnoto.ykjr.utils.LogUtil.Companion.LOGE
import com.alnoto.ykjr.utils.SpUtils
import com.luck.picture.lib.utils.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class BandDetailViewModel : ViewModel() {
    companion object {
        private const val TAG = "BandDetailViewModel"
    }
    /**
     * Written from the SDK callback (start and end responses) and from release, and read by the
     * poll loop on the IO dispatcher, so it is volatile to keep those threads in step.
     */
    @Volatile
    var mIsMeasure = false
    /**
     * The running poll loop of loadRecordData, kept so that a new start can cancel the previous
     * one.
     */
    private var recordJob: Job? = null
    var mConnectState = false
    /**
     * Replaced on every startConnectCurDevice call. Every write goes through whichever instance is
     * current, and the calls are null-safe no-ops before the first connect.
     */
    internal var movement: Movement? = null
    private val repository by lazy {UserRepository.getInstance()}
    /**
     * The dash-separated pattern lets setBandTime split the current time into exactly six numeric
     * fields.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())

    /**
     * block gets true on connection state 0 and false on state 1 or 2. measureState gets true on
     * response 0x80 and false on 0x89. Both run on the main thread. If connect throws, a toast is
     * shown and neither lambda is called.
     */
    fun startConnectCurDevice(context: Context, macAddress: String, block: (Boolean) -> Unit, measureState: (Boolean) -> Unit){
        LOGD(TAG, "startConnectCurDevice ..>$macAddress")
        // The callback reads the movement property rather than a captured object, so a later
        // connect call points it at the newer instance.
        movement = Movement(context, object : SDKCallBack() {
            override fun onDeviceFound(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
                super.onDeviceFound(device, rssi, scanRecord)

            }

            override fun onConnectionStateChange(newState: Int) {
                super.onConnectionStateChange(newState)  //从中分析是否连接成功

                when(newState){
                    // The descriptor open and the time write run synchronously on the callback
                    // thread, before the UI is told that the connection succeeded.
                    0 -> { //成功连接
                        movement?.openDescriptor()
                        setBandTime(macAddress)
                        LOGD(TAG, "连接success...>")
                        mConnectState = true
                        // The lambdas are posted through viewModelScope, so they are dropped once
                        // the ViewModel is cleared.
                        viewModelScope.launch {
                            withContext(Dispatchers.Main) {
                                block(true)
                            }
                        }
                    }
                    1 -> { // 连接失败
                        LOGE(TAG, "连接失败")
                        mConnectState = false
                        viewModelScope.launch {
                            withContext(Dispatchers.Main) {
                                block(false)
                            }
                        }
                    }
                    2 -> {// 断开连接
                        LOGE(TAG, "断开连接")
                        mConnectState = false
                        viewModelScope.launch {
                            withContext(Dispatchers.Main) {
                                block(false)
                            }
                        }

                    }
                }

            }

            override fun onDescriptorWrite(status: Int) {
                super.onDescriptorWrite(status)
                LOGD(TAG, "onDescriptorWrite")
            }

            override fun onSelfDeviceResponse(value: ByteArray?) {
                super.onSelfDeviceResponse(value)
                LOGD(TAG, "onSelfDeviceResponse.1..>$value")
            }

            override fun onSDKDeviceResponse(value: JSONObject?, cmd: Int) {
                super.onSDKDeviceResponse(value, cmd)
                LOGD(TAG, "onSDKDeviceResponse...$cmd..>$value")
                when(cmd){
                    // The flag is set before the poll loop starts, because the loop exits as soon
                    // as mIsMeasure is false.
                    0x80 ->{ //开始测量
                        mIsMeasure = true
                        loadRecordData()
                        viewModelScope.launch {
                            withContext(Dispatchers.Main) {
                                measureState(true)
                            }
                        }
                    }
                    0x89 ->{ //结束测量
                        mIsMeasure = false
                        viewModelScope.launch {
                            withContext(Dispatchers.Main) {
                                measureState(false)
                            }
                        }
                    }
                    0x8A ->{
                        LOGD(TAG, "onSDKDeviceResponse...get.>$value")
                        // The 0 fallbacks apply only when value is null. A reading with heart 0 is
                        // not uploaded.
                        val heart = value?.getInt("heart") ?:0
                        val spo2 = value?.getInt("SPO2") ?:0
                        val pressure = value?.getInt("pressure") ?:0
                        val rri = value?.getInt("RRI") ?:0
                        if(heart!=0){
                            // macAddress is sent as the serial for this upload.
                            uploadCurRecordData(macAddress, heart, spo2, pressure, rri)
                        }
                    }
                }
            }
        })
        try {
            movement?.connect(macAddress)
        } catch (e: Exception) {
            ToastUtils.showToast(context, "连接设备失败！${e.message}")
        }
    }

    /**
     * Example: 2024-03-05 14:07:09 gives the bytes 1, 20, 24, 3, 5, 14, 7, 9. The hex-string round
     * trip returns each number unchanged, and the year is split into year / 100 and year % 100.
     */
    private fun setBandTime(macAddress: String){
        val currentDateTime = dateFormat.format(Date())
        val timeList = currentDateTime.split("-")
        LOGD(TAG, "setBandTime..curDateStr>$currentDateTime")
        val year = timeList[0].toInt()      // 年份
        val month = timeList[1].toInt()       // 月份
        val day = timeList[2].toInt()          // 日
        val hour = timeList[3].toInt()   // 小时
        val minute = timeList[4].toInt()       // 分钟
        val second = timeList[5].toInt()        // 秒
        val flag = Integer.toHexString(1).toByte()       // 大类
        val yearHigh = Integer.toHexString(year / 100).also{
            LOGD(TAG, "setBandTime..hexString1>$it")
        }.toInt(16).toByte()
        val yearLow = Integer.toHexString(year % 100).also{
            LOGD(TAG, "setBandTime..hexString2>$it")
        }.toInt(16).toByte()
        val monthHex = Integer.toHexString(month).toInt(16).toByte()         // 设置时间
        val dayHex = Integer.toHexString(day).toInt(16).toByte()           // 设置时间
        val hourHex = Integer.toHexString(hour).toInt(16).toByte()       // 设置时间
        val minuteHex = Integer.toHexString(minute).toInt(16).toByte()       // 设置时间
        val secondHex = Integer.toHexString(second).toInt(16).toByte()     // 设置时间

// 创建要发送的数据
        val dataToSend = byteArrayOf(
            flag, yearHigh, yearLow, monthHex, dayHex, hourHex, minuteHex, secondHex
        )
        LOGD(TAG, "setBandTime..>${Gson().toJson(dataToSend)}")
// 发送数据到手环
        movement?.self_writeData(dataToSend)
        // count comes from the band's activity count. A null result gives 0, and then no requests
        // are sent.
        val activityCount = movement?.activityCount
        val battery = movement?.battery
        val  count =  activityCount?.getInt("count") ?: 0
        LOGD(TAG, "count..>$count...>$activityCount...>$battery...>$movement")
        // For each sn, four messages are written with the bytes 19, sn and period * 6, which is 0,
        // 6, 12 or 18. With count 2 that makes eight writes.
        for(sn in 0 until  count){ //sn
            for(period in 0 until (24/6)){ //第几个小时段
                val msg  = byteArrayOf(Integer.toHexString(19).toInt(16).toByte(),sn.toByte(),(period*6).toByte())
                movement?.self_writeData(msg)
            }
        }
    }

    /**
     * The repository's result callback is empty, so a failed upload is neither retried nor
     * reported.
     */
    fun uploadCurRecordData(
        serial: String,
        heart: Int,
        spo2: Int,
        pressure: Int,
        rri: Int
    ){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.uploadOxygenData(
                    serial,
                    heart,
                    spo2,
                    pressure,
                    rri
                ){ success, msg ->

                }
            }
        }
    }

    /**
     * block is handed to the repository unchanged, so which thread calls it depends on the
     * repository.
     */
    fun loadBandLastData(serial: String, block: (LastDataResponse?) -> Unit){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.loadBandLastData(serial, block)
            }
        }
    }

    /**
     * Works as a toggle on the band's state. While a measurement runs it writes 1; otherwise it
     * writes 0 and uploads finished step hours. mIsMeasure itself changes only when the band
     * answers with 0x80 or 0x89. A NoConnectException from loadStepsData passes on to the caller.
     */
    fun startMeasure(macAddress: String){
        if(mIsMeasure)
            movement?.writeHeart(1)
        else {
            movement?.writeHeart(0)
            loadStepsData(macAddress)
        }
    }
    /**
     * Started by the 0x80 response.
     */
    private fun loadRecordData(){
        // One poll loop at a time: a repeated start replaces the loop before it.
        recordJob?.cancel()
        recordJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // While a measurement runs, writeHeart(2) is sent once a second. The loop stops
                // within a second of mIsMeasure being cleared, or when it or viewModelScope is
                // cancelled.
                while (mIsMeasure){
                    delay(1000)
                    movement?.writeHeart(2)
                }
            }
        }
    }

    @Throws(NoConnectException::class)
    private fun loadStepsData(macAddress: String){
        val activityCount = movement?.activityCount
        LOGD("loadStepsData...>$activityCount")
        // Without an activity count, nothing is read or uploaded.
        activityCount?: return
        val sn:Int =  activityCount.getInt("sn")
        // Only the record for the band's current sn is read.
        val snAllData = movement?.getActivityBySn(sn, 0x0C)
        LOGD(TAG, "loadStepsData..snObj.>$snAllData")
        val jsonData = snAllData?.getJSONArray("ActivityData")
        val curTime = loadCurYMDHString()
        val uploadList = ArrayList<HourSteps>()
        // Example: year 2024, month 3, day 5, hour 9 builds "2024-03-05 09". The entry is queued
        // unless it equals the string from loadCurYMDHString or SpUtils already marks it as
        // uploaded.
        for(key in 0 until (jsonData?.length() ?: 0)){
            val item = jsonData?.getJSONObject(key)

            // These fallbacks apply only if item is null.
            val year = item?.getInt("year") ?: 2024  //动作时间：年
            val month = item?.getInt("month") ?: 1   //动作时间：月
            val day = item?.getInt("day") ?: 1      //动作时间：日
            val hour = item?.getInt("hour") ?: 0
            val value = item?.getInt("value") ?: 0
            val recordTime = "$year-${numToString(month)}-${numToString(day)} ${numToString(hour)}"
            LOGD(TAG, "loadStepsData..recordTime.>$recordTime")
            if(recordTime != curTime && !SpUtils.checkUploadSuccess(recordTime)) {
                val model = HourSteps()
                model.steps = value
                model.hour = hour
                model.time = recordTime
                uploadList.add(model)
            }
        }
        LOGD(TAG, "loadStepsData..uploadList.>${uploadList.size}")
        // An empty list starts no coroutine and makes no request.
        if(uploadList.isEmpty()) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.uploadStepsData(macAddress, uploadList){
                        result, msg ->
                    if(result){ //成功
                        for(model: HourSteps in uploadList)
                            SpUtils.setUploadSuccess(model.time)
                    }
                }
            }
        }
    }

    /**
     * Pads the number to two digits for the time key: 7 gives "07" and 12 gives "12".
     */
    fun numToString(num: Int): String{
        return if(num<10)
            "0$num"
        else "$num"
    }

    /**
     * Sends 1 only if a measurement is running, then clears the flag. Clearing it also ends the
     * poll loop within a second, without waiting for a 0x89 response.
     */
    fun release(){
        if(mIsMeasure)
            movement?.writeHeart(1)
        mIsMeasure = false
    }

}
