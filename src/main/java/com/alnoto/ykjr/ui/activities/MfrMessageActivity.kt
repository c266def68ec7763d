/*
 * Receives notification clicks routed through the Umeng push SDK's UmengNotifyClick helper. Both
 * onCreate and onNewIntent hand the delivering intent to it, and it calls onMessage with the
 * message. That handler only logs the raw body, and an empty body returns early.
 */
package com.alnoto.ykjr.ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alnoto.ykjr.utils.LogUtil
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MfrMessageActivity: AppCompatActivity() {

    companion object {
        private const val TAG = "MfrMessageActivity"
    }

    private val mNotificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage?) {
            val body = msg?.raw?.toString()
            LogUtil.LOGD(TAG, "body: $body")
            if (TextUtils.isEmpty(body)) {
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mNotificationClick.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Forwards intents delivered to an instance that already exists, so later clicks also
        // reach the helper.
        mNotificationClick.onNewIntent(intent)
    }
}
