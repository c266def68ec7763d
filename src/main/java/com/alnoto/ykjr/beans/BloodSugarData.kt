package com.alnoto.ykjr.beans

class BloodSugarData{
    var id = "" //主键
    var orgCode = "" //组织id
    var patientId = "" //用户id
    var serial = "" //终端序列号
    var specNumber = "" //协议编码
    var measureTime = "" //测量时间
    /**
     * A Float here, unlike the Double bloodOxygen in the oxygen beans.
     */
    var value = 0.0f //数据值
    var timeType = 0 //餐别类型
    var ctime = "" //创建时间
    var utime = "" //更新时间
}
