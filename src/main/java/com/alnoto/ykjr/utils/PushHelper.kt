/*
 * Sets up the Umeng push SDK and binds this device to a user alias. preInit and init both pass the
 * same app key and channel to UMConfigure. init also starts PushAgent registration, and its
 * callback only logs the device token or the error. setAlias and remove attach and detach a user
 * id under the alias type yk-ykys. remove reads that id from SpUtils.getCurUserId() and does not
 * take it as a parameter.
 */
package com.alnoto.ykjr.utils

import android.content.Context
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

class PushHelper {
    companion object {

        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY" //友盟公钥
        private const val UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"

        private const val UMENG_CHANNEL = "msg_notify"

        val XIAOMI_ID = "YOUR_XIAOMI_APP_ID"
        val XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY"

        /**
         * 魅族
         */
        val MEIZU_APP_ID = "YOUR_MEIZU_APP_ID"
        val MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY"

        /** 腾讯bugly中的ID **/
        const val BUGLY_ID = "YOUR_BUGLY_APP_ID"

        /** 预初始化 */
        fun preInit(context: Context) {
            UMConfigure.preInit(context, UMENG_APP_KEY, UMENG_CHANNEL)
        }

        /**
         *  推送SDK初始化
         */
        fun init(context: Context) {
            // PushAgent registration is started right after this call in the same method, so it
            // always follows UMConfigure.init.
            UMConfigure.init(context, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET)

            // Registration completes asynchronously, and the returned token reaches only the log;
            // nothing here stores it.
            PushAgent.getInstance(context).register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String) { //注册成功会返回device token

                    LogUtil.LOGD("register..onSuccess>$deviceToken")
                }

                override fun onFailure(errCode: String, errDesc: String) {
                    LogUtil.LOGD("register..onFailure>$errCode....>$errDesc")
                }
            })
        }

        /** 设置别名 */
        fun setAlias(context: Context, userId: String) {
            LogUtil.LOGD("getCurUserId.>$userId")

            PushAgent.getInstance(context)
                .setAlias(userId, "yk-ykys") { isSuccess, message ->
                    LogUtil.LOGD("setAlias.>$isSuccess....>$message")
                }
        }

        /** 删除别名 */
        fun remove(context: Context) {
            PushAgent.getInstance(context)
                .deleteAlias(SpUtils.getCurUserId(), "yk-ykys") { isSuccess, message ->
                    LogUtil.LOGD("deleteAlias.>$isSuccess....>$message")
                }
        }
    }
}
