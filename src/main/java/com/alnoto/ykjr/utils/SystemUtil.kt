package com.alnoto.ykjr.utils

import android.os.Build

object SystemUtil {
    /** The phone's brand, e.g. "oppo"; "" when the system gives none. */
    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""
}
