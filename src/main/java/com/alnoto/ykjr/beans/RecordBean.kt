/*
 * Describes one recording by its state code, file path and duration.
 */
package com.alnoto.ykjr.beans

class RecordBean {
    var state: Int = 0
    var filePath: String = ""
    var duration: Int = 0
}
