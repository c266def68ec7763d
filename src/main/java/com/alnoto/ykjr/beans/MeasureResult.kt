/*
 * Carries one measurement value as text, its type code and an end flag.
 */
package com.alnoto.ykjr.beans

class MeasureResult {
    var value: String = ""
    var type: Int = 0
    var isEnd: Boolean = false
}
