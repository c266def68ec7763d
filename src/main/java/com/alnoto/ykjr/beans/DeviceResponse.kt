/*
 * Serializable description of a device model, which BindDeviceResponse nests as specInfo. Its
 * numeric fields default to 1 and its strings to empty.
 */
package com.alnoto.ykjr.beans

import java.io.Serializable
import java.util.ArrayList

class DeviceResponse : Serializable{
    var id: String = ""
    var companyId: String = ""
    var companyName: String = ""
    var categoryId: String = ""
    var pid: String = ""
    var name: String = ""
    var productNum: Int = 1
    var useNum: Int = 1
    var scenario:Int = 1 //应用场景
    var machineType:Int = 1 //设备类型
    var deviceNum: Int = 1//设备个数
    var state: Int = 1//状态
    var memo: String = "" //描述
    var serviceName: String = ""
    /**
     * Stays null until set, because there is no empty-list default.
     */
    var connectWay: ArrayList<String>? = null
    var sdkType: String = ""
    var photo: String = ""
    var brand: String = ""
    var number: String = ""
    }
