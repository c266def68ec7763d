/*
 * Has the same fields and defaults as BloodOxygenResponse, and LastDataResponse uses it for its
 * oxygen reading.
 */
package com.alnoto.ykjr.beans

class OxygenResponse{
    var dataSource = 0
    var pressure = 0
    var bloodOxygen :Double = 0.0
    var heart = 0
    var rri = 0
    var patientId = ""
    var remark = ""
    var serial = ""
    var measureTime = ""
    var specNumber = "" // 协议编码
}
