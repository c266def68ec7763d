/*
 * Mutable weekly totals of steps, heat, distance and active hours, plus a nullable
 * StepDataResponse list.
 */
package com.alnoto.ykjr.beans

class WeekDataResponse {
    /**本周总计步数
     */
    var lastWeekTotalSteps = 0

    /**本周热量
     */
    var lastWeekHeat = 0

    /**本周距离
     */
    var lastWeekDistance = 0

    /**本周运动时间
     */
    var lastWeekActiveHours = 0
    var stepsList: List<StepDataResponse>? = null
}
