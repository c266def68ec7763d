/*
 * Wraps android.util.Log with a global on/off switch and splits long messages into parts. Every
 * LOGE and LOGD call passes through maxPrint, which drops the message while LOG_ENABLE is false.
 * Otherwise maxPrint cuts the message into numbered chunks of at most MAX_LENGTH characters and
 * hands each chunk to typePrint. typePrint always logs under the fixed TAG and puts the caller's
 * tag inside the message text. init turns logging on and, when file saving is requested, creates a
 * directory under the external cache dir and builds a timestamped log file name.
 */
package com.alnoto.ykjr.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogUtil {

    companion object {
        const val TAG = "YKJR_APP"

        /**
         * Starts false, so nothing is logged until init or setLogEnable(true) is called.
         */
        var LOG_ENABLE: Boolean = false

        private var mNeedSaveFile: Boolean = false

        /**
         * 外存文件路径
         */
        private var logPath: String = ""

        private val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)

        /**
         * 当前日志文件
         */
        private var curLogFile: String = ""

        /**
         * @param needSaveFile true 表示写入外存
         */
        fun init(context: Context, needSaveFile: Boolean) {
            this.mNeedSaveFile = needSaveFile
            // Logging is switched on whether or not file saving was requested.
            LOG_ENABLE = true
            if (mNeedSaveFile) {
                // If externalCacheDir is null, the string template produces the literal text
                // null/FyTest/.
                val savePath = "${context.externalCacheDir?.absolutePath}/FyTest/"
                Log.d(TAG, "savePath...>$savePath")
                logPath = getFilePath(savePath)
                // The file name carries the init time down to the second, so each later init
                // produces a different name.
                curLogFile = logPath + "/log_${dateFormat.format(Date())}.log"
            }
        }

        // 判断是否为Debug版本
        private fun isApkDebugable(context: Context): Boolean {
            try {
                val info = context.applicationInfo
                return (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {

            }

            return false
        }

        private fun getFilePath(path: String): String {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The path is returned unchanged even when mkdirs fails.
            return path
        }

        // 设置是否打正式包显示log
        fun setLogEnable(state: Boolean) {
            LOG_ENABLE = state
        }

        fun LOGE(msg: String) {
            LOGE(TAG, msg)
        }

        fun LOGE(tag: String, msg: String) {
            maxPrint(Type.E, tag, msg)
        }

        fun LOGD(msg: String) {
            LOGD(TAG, msg)
        }

        fun LOGD(tag: String, msg: String) {
            maxPrint(Type.D, tag, msg)
        }

        /**
         * Chunk size in characters, used to keep each entry short enough that Logcat does not
         * truncate it.
         */
        const val MAX_LENGTH = 2000

        private fun maxPrint(type: Type, tag: String, msg: String) {
            if (!LOG_ENABLE) {
                return
            }
            if (msg.length > MAX_LENGTH) {
                //剩余的字符串如果大于最大打印长度，就循环打印，并且移除
                var index = 0
                var curStr = msg
                var countOfSub: Int = msg.length
                // Example: a 4500-character message prints tag[1] with characters 0–1999, then
                // tag[2] with 2000–3999, and leaves 500 characters for the tail.
                while (countOfSub > MAX_LENGTH) {
                    index++
                    val tempMsg: String = tag + "[" + index.toString() + "]"
                    val tempStr: String = curStr.substring(0, MAX_LENGTH)
                    typePrint(type, tempMsg, " \n$tempStr")
                    curStr = curStr.substring(MAX_LENGTH)
                    countOfSub = curStr.length
                }
                //打印剩余日志
                if (countOfSub <= MAX_LENGTH) {
                    index++
                    typePrint(type, tag + "[" + index.toString() + "]", " \n" + curStr)
                }
            } else {
                typePrint(type, tag, msg)
            }
        }

        private fun typePrint(type: Type, tag: String, msg: String) {
            when (type) {
                Type.I -> {
                    // The Log tag is always TAG; the caller's tag appears only inside the message
                    // text.
                    Log.i(TAG, "TAG>$tag <content>$msg")
                }
                Type.E -> {
                    Log.e(TAG, "TAG>$tag <content>$msg")
                }
                Type.W -> {
                    Log.w(TAG, "TAG>$tag <content>$msg")
                }
                else -> {
                    Log.d(TAG, "TAG>$tag <content>$msg")
                }
            }
        }

        enum class Type {
            I, E, D, W
        }

    }
}
