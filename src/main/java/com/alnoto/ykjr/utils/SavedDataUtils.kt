/*
 * Stores a list of scanned devices as one JSON string in the default MMKV store, using Gson in
 * both directions. saveCurDeviceBean reads the whole list through getSavedDeviceList, looks for an
 * entry with the same MAC, and writes the list back only when the device is new. Every successful
 * save therefore rewrites the full stored list.
 */
package com.alnoto.ykjr.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alnoto.ykjr.beans.DeviceBean
import com.tencent.mmkv.MMKV

class SavedDataUtils {

    companion object{

        private val mGson = Gson()

        private const val TAG = "SavedDataUtils"
        /** 保存设备的key*/
        private const val SAVED_DEVICE_LIST = "saved_device_list"


        /**
         * Only stored entries with a non-null, non-empty mac can match, so a bean whose mac is
         * null or empty never counts as present and is appended on every call.
         */
        fun saveCurDeviceBean(bean: DeviceBean){
            Log.i(TAG, "save  ${bean.name}")
            val list = getSavedDeviceList()
            var isContains = false
            if(list.isNotEmpty()){
                list.forEach {
                    Log.i(TAG, "foreach  ${it.name}")
                    it.mac?.let { mac ->
                        if(mac.isNotEmpty()){
                            if(mac == bean.mac){
                                isContains = true
                            }
                        }
                    }
                }
            }
            // When the MAC is already stored nothing is written, so the existing entry keeps its
            // old name, type and other fields.
            if(!isContains){
                Log.i(TAG, "save success ${bean.name}")
                list.add(bean)
                MMKV.defaultMMKV().putString(SAVED_DEVICE_LIST, mGson.toJson(list))
            }
        }

        fun getSavedDeviceList() : MutableList<DeviceBean>{
            val deviceList = MMKV.defaultMMKV().getString(SAVED_DEVICE_LIST, "")
            Log.i(TAG, "deviceList...  $deviceList")
            // A missing key comes back as the "" default and yields a new empty ArrayList, so
            // callers can always add to the result.
            return if(deviceList.isNullOrEmpty()){
                ArrayList()
            } else {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // DeviceBean objects rather than untyped maps.
                val devices = mGson.fromJson<MutableList<DeviceBean>>(deviceList, object : TypeToken<MutableList<DeviceBean>>(){}.type)
                Log.i(TAG, "getSavedDeviceList  ${devices.size}")
                devices
            }

        }
    }
}
