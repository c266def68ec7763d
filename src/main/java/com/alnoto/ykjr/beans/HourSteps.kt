package com.alnoto.ykjr.beans

/**
 * The steps of one hour; time is "yyyy-MM-dd HH".
 */
class HourSteps {
    var steps: Int = 0
    var hour: Int = 0
    var time: String = ""
}
