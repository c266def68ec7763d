/*
 * Keeps one shared AppManager in InstanceHelper, returned by getInstance.
 */
package com.alnoto.ykjr.ui.base

class AppManager {


    object InstanceHelper {
        val sSingle = AppManager()
    }


    companion object {
        fun getInstance(): AppManager {
            return InstanceHelper.sSingle
        }

    }
}
