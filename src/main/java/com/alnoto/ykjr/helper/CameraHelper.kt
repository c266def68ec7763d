package com.alnoto.ykjr.helper

import android.content.Context
import android.content.pm.PackageManager

/**
 * Notes, once the user has agreed to the privacy terms, whether the phone has a camera for the
 * code scanner and photos.
 */
class CameraHelper private constructor() {
    var hasCamera = false
        private set

    fun initCameraSdk(context: Context) {
        hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    companion object {
        private val instance = CameraHelper()

        fun getInstance(): CameraHelper = instance
    }
}
