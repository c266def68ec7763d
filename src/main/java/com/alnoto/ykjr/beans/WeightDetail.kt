/*
 * Mutable holder of a single Float weight, starting at 0f.
 */
package com.alnoto.ykjr.beans

class WeightDetail {
    var weight = 0f
}
