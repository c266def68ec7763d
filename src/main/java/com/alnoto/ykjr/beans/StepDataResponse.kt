package com.alnoto.ykjr.beans

/**
 * Step totals default to 0 and strings to empty, so an unset field reads the same as a real zero.
 */
class StepDataResponse {
    /**总计步数
     */
    var totalSteps = 0

    /**运动热量（单位是千卡）
     */
    var heat = 0

    /**运动距离，单位是米
     */
    var distance = 0

    /**记录运动的小时数
     */
    var activeHours = 0

    /**
     * 小时
     */
    var hour = 0

    /**
     * 小时数据
     */
    var hourStepsList: List<HourSteps>? = null
    /**
     * hourStepsList above stays null unless set, so callers must handle both null and empty.
     */
    var patientId = ""
    var remark = ""
    var measureTime = ""

    /**
     *  数据源 int 是 备注：必填，1：血压仪2：血糖仪3：血氧仪4：手环5：额温枪10：称体脂7：软件手动录入 6：医生手动增加
     */
    var dataSource = 1
    var serial = ""

    var specNumber = ""
}
