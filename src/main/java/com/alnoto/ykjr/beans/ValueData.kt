/*
 * Mutable pair of a Float value and a time string.
 */
package com.alnoto.ykjr.beans

class ValueData {
    var value = 0F;
    var time = ""
}
