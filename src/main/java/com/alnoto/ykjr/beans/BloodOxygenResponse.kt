/*
 * Mutable record of one oxygen, heart and pressure reading, with every field defaulting to zero or
 * empty.
 */
package com.alnoto.ykjr.beans

class BloodOxygenResponse{
    var dataSource = 0
    var pressure = 0
    var bloodOxygen :Double = 0.0
    var heart = 0
    var rri = 0
    var patientId = ""
    var remark = ""
    var serial = ""
    var measureTime = "" // 测量时间
    var specNumber = "" // 协议编码
}
