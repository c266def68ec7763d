/*
 * Passes device-list loading and device binding from the UI to the UserRepository singleton. Each
 * request is launched in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.alnoto.ykjr.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.repository.UserRepository
import kotlinx.coroutines.launch

class AddByHandViewModel : ViewModel() {


    private val repository : UserRepository by lazy { UserRepository.getInstance() }

    fun loadDeviceList(block: (List<DeviceResponse>) -> Unit){
        viewModelScope.launch {
            repository.loadDeviceList{
                block(it)
            }
        }
    }

    fun startBindCurDevice(serial : String, specId : String,
                           bindType: String, block: (Boolean, String) -> Unit){
        viewModelScope.launch {
            // The serial is passed as both the first and sixth arguments, empty strings fill the
            // second and fifth, and the callback goes through unchanged.
            repository.startBindCurDevice(serial, "", bindType, specId, "", serial, block)
        }
    }
}
