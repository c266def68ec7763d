/*
 * Mutable holder of a serial string and a list of ValueData entries.
 */
package com.alnoto.ykjr.beans

class UploadSugar {
    var serial = ""

    var list: List<ValueData> = ArrayList();

}
