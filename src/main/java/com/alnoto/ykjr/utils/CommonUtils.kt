/*
 * Groups stateless helpers in a companion object for validation, update download and install,
 * device strings, unit conversion, date formatting and Base64 conversion. The update path starts
 * with checkHaveUpdate, which compares a remote code with the installed version code.
 * checkUpdateUrl then downloads to a given path and, only in the completed callback, hands the
 * file to installApk. Two date formatters are companion fields shared by every call to
 * loadCurDateString and loadCurYMDHString, while the other formatters are built per call. Most
 * failures print a stack trace and fall back to false, 0, "" or the current time instead of
 * throwing.
 */
package com.alnoto.ykjr.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.view.ViewConfiguration
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * 公共方法类
 */
class CommonUtils {

    companion object {
        /**
         * 正则验证手机号
         */
        fun checkIsPhone(mobiles: String): Boolean {
            // matches() needs the whole string to fit, so it must be exactly 11 digits: a 1, then
            // one of 3, 4, 5, 7 or 8, then nine digits. "13012345678" passes, while "12012345678"
            // or any 12-digit string fails.
            val p = Pattern.compile("1[34578]\\d{9}")
            val m = p.matcher(mobiles)
            return m.matches()
        }

        //获得当前版本
        private fun getVersionCode(context: Context): Int {
            // Stays 0 when the package lookup fails, so any positive remote code then counts as
            // newer.
            var versionCode = 0
            val manager = context.packageManager
            try {
                val packageInfo = manager.getPackageInfo(context.packageName, 0)
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

        //是否有更新
        fun checkHaveUpdate(context: Context, netVerCode: String): Boolean {
            try {
                val verCode = getVersionCode(context)
                // Example: with installed code 5, netVerCode "6" gives true, and "5" or "" gives
                // false. A non-numeric "v6" makes toInt throw NumberFormatException, which is
                // caught below, so it also yields false.
                if (netVerCode.isNotEmpty() && netVerCode.toInt() > verCode) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        // 下载安装apk
        fun checkUpdateUrl(context: Context, path: String, url: String?) {
            // A null or empty url starts no download and installs nothing.
            if (url == null || url.isEmpty()) {
                return
            }
            FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun progress(
                        task: BaseDownloadTask,
                        soFarBytes: Int,
                        totalBytes: Int
                    ) {

                    }

                    override fun blockComplete(task: BaseDownloadTask) {

                    }

                    override fun retry(task: BaseDownloadTask, ex: Throwable, retryingTimes: Int, soFarBytes: Int) {

                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    // Only this callback acts; pending, progress, retry, paused, error and warn do
                    // nothing, so the caller gets no signal back from this method.
                    override fun completed(task: BaseDownloadTask) {
                        // task.path holds the path given to setPath above, read back from the
                        // finished task.
                        val filePath = task.path
                        installApk(context, filePath)
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {

                    }

                    override fun warn(task: BaseDownloadTask) {

                    }
                }).start()
        }


        fun getSystemVersion(): String {
            return "Android " + Build.VERSION.RELEASE
        }

        fun getSystemModel(): String {
            return Build.MODEL
        }

        fun getDeviceBrand(): String {
            return Build.BRAND
        }

        fun getBottomBarHeight(context: Context): Int {
            // A device with a hardware menu key is treated as having no on-screen bar, so the
            // result is 0.
            val key: Boolean = ViewConfiguration.get(context).hasPermanentMenuKey()
            var normalHeight = 0
            if (!key) {
                val res = context.resources
                // Looks up the platform's own dimension by name; a result of 0 means it is absent,
                // and the height stays 0.
                val resourceIdNav = res.getIdentifier("navigation_bar_height", "dimen", "android")
                if (resourceIdNav > 0) {
                    // The result is in dp, not pixels: 126 px at density 3.0 gives 42.
                    normalHeight = px2dp(context, context.resources.getDimensionPixelSize(resourceIdNav))
                }
            }
            return normalHeight
        }

        fun px2dp(context: Context, pxValue: Int): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest value: 100 px at density 2.625 is
            // 38.1, plus 0.5 is 38.6, which gives 38.
            return (pxValue / scale + 0.5f).toInt()
        }

        fun installApk(context: Context, filePath: String) {
            LogUtil.LOGD("installApk...>$filePath")
            val intent = Intent(Intent.ACTION_VIEW)
            val file = File(filePath)
            // NEW_TASK lets this start an activity from a non-Activity context such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority is the package name plus ".fileprovider"; getUriForFile throws
                // IllegalArgumentException unless a FileProvider with that authority covers the
                // file's directory.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
                intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            }
            context.startActivity(intent)
        }

        /**
         * Created once and reused by loadCurDateString; it formats in the device's default time
         * zone.
         */
        @SuppressLint("SimpleDateFormat")
        private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        /**
         * The same date pattern plus a two-digit 24-hour hour, created once and reused by
         * loadCurYMDHString.
         */
        @SuppressLint("SimpleDateFormat")
        private val ymdhSdf = SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault())

        fun loadCurDateString(): String {
            return sdf.format(Date())
        }

        fun loadCurYMDHString(): String {
            return ymdhSdf.format(Date())
        }

        fun loadDateString(amount: Int): String? {
            val calendar = Calendar.getInstance()
            // amount is a day offset from now: 0 is today, 1 tomorrow and -1 yesterday. Adding
            // through DAY_OF_YEAR rolls into the next month or year as needed.
            calendar.add(Calendar.DAY_OF_YEAR, amount)
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            // Calendar months are 0-based, hence the +1; neither month nor day gets a leading
            // zero.
            val month = (calendar.get(Calendar.MONTH) + 1).toString()
            val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            var week = calendar.get(Calendar.DAY_OF_WEEK).toString()
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to the Chinese
            // weekday characters. A Wednesday (4) becomes "三", so the result reads like "3月5日 周三".
            when (week) {
                "1" -> week = "日"
                "2" -> week = "一"
                "3" -> week = "二"
                "4" -> week = "三"
                "5" -> week = "四"
                "6" -> week = "五"
                "7" -> week = "六"
            }
            return "$month" + "月" + "$day" + "日" + " 周" + week
        }

        /**
         * 保存base数据到相册
         */
        fun saveBase64ToAlbum(context: Context, base64Str: String): Boolean {
            return try {
                // Expects a data URI such as "data:image/png;base64,..." and keeps the part after
                // the first comma. Without a comma the [1] index throws, is caught, and the method
                // returns false.
                val pureBase64Encoded = base64Str.split(",")[1]
                // Malformed Base64 makes decode throw IllegalArgumentException, which also ends in
                // false.
                val bytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // null when the image was not stored
                MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "检测报告", "") != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * 获取格式化的时间
         */
        fun formatTimeToString(time: Long): String {
            val cd = Calendar.getInstance()
            // The input is in seconds. Multiplying by 1000 gives Calendar milliseconds, so 90
            // becomes 90000 ms, shown in the device's default time zone.
            cd.timeInMillis = time * 1000
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(cd.time)
        }

        /**
         * 校验是否物理地址
         */
        fun checkIsMacAddress(input: String): Boolean {
            // Six two-hex-digit groups, each of the first five followed by ':' or '-'. Separators
            // are chosen per group, so "AA:bb-01:23:45:67" also matches, while a dotted form or 12
            // digits with no separators does not.
            val p = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$")
            val m = p.matcher(input)
            return m.matches()
        }

        /**
         * 将自定义时间字符串转成可比较的时间戳
         */
        fun transTimeStrToMillSeconds(time: String): Long {
            // Parsed in the device's default time zone, so the same string gives different
            // millisecond values on devices in different zones.
            val ymdSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // A time not in this pattern reads as now.
            return try {
                // This first parse only feeds the log line; the returned value comes from the
                // second parse below.
                LogUtil.LOGD("...time>${ymdSdf.parse(time)?.time}...now>${System.currentTimeMillis()}")
                ymdSdf.parse(time)?.time?:System.currentTimeMillis()
            } catch (e: java.text.ParseException) {
                System.currentTimeMillis()
            }
        }

        /**
         * 文件转base64
         */
        fun encodeFileToBase64(file: File): String {
            // FileNotFoundException is an IOException, so a missing or unreadable file returns ""
            // here before any stream exists.
            val inputStream: FileInputStream
            try {
                inputStream = FileInputStream(file)
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
            try {
                // The buffer is sized from file.length() narrowed to Int; an empty file gives a
                // zero-length buffer and an empty result.
                val buffer = ByteArray(file.length().toInt())
                inputStream.read(buffer)
                // NO_WRAP keeps the output on one line, with no line breaks inserted every 76
                // characters.
                return Base64.encodeToString(buffer, Base64.NO_WRAP)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs on both the success and the failure path, including after the return above,
                // so the opened stream is always closed.
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return ""
        }
    }

}
