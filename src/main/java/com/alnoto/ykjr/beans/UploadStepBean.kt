/*
 * Mutable holder pairing a serial and date string with a list of HourSteps.
 */
package com.alnoto.ykjr.beans

class UploadStepBean {
    var serial = ""
    var date = ""
    var hourstepsList:List<HourSteps> = ArrayList()
}
