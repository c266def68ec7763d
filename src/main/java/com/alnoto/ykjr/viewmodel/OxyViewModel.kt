package com.alnoto.ykjr.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What one oximeter link shows: the device, its last packet and its readings.
 */
class OxyViewModel : ViewModel() {
    val deviceName = MutableLiveData<String?>()
    val dataSrc = MutableLiveData<ByteArray?>()
    val info = MutableLiveData<String?>()
    val connect = MutableLiveData<Boolean>()
    val battery = MutableLiveData<Int?>()
    val pr = MutableLiveData<Int?>()
    val spo2 = MutableLiveData<Int?>()
}
