/*
 * Keeps the Application in a static field. init must be called before getContext, because the !!
 * throws while the field is still null.
 */
package com.alnoto.ykjr.utils

import android.app.Application
import android.content.Context

class AppContext {

    companion object {
        private var mContext: Application? = null

        fun init(context: Application) {
            mContext = context
        }

        fun getContext(): Context {
            return mContext!!
        }
    }
}
