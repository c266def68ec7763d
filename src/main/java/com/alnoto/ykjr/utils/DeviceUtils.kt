/*
 * Reports app and device facts such as version, model, screen size, OS, network transport, proxy,
 * ADB and root state, and also provides MD5 hashing and a debuggable check. Most getters store
 * their first result in a private companion field and return that afterwards. They treat 0 or ""
 * as not yet read, so a value that really is 0 or empty is looked up again on every call. Context
 * comes from AppContext.getContext(), and window lookups go through the generic getSystemService
 * helper at the end.
 */
package com.alnoto.ykjr.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DeviceUtils {
    companion object {
        private const val TAG = "DeviceUtils"

        /**
         * Unlike the other getters, this one lets NameNotFoundException reach the caller; the long
         * version code is narrowed to Int before caching.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppVersionCode(): Int {
            return if (mAppVersionCode != 0) {
                mAppVersionCode
            } else {
                val context = AppContext.getContext()
                mAppVersionCode = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
                return mAppVersionCode
            }
        }

        private var mAppVersionCode = 0

        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppVersionName(): String? {
            if (mAppVersionName.isNotEmpty()) return mAppVersionName
            val context = AppContext.getContext()
            // A null versionName is stored as "", so it is looked up again on the next call.
            mAppVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            return mAppVersionName
        }

        private var mAppVersionName: String = ""

        //代理
        fun isHasProxy(): Boolean {
            var isHasProxy = false
            val proxyHost = System.getProperty("http.proxyHost")
            val proxyPort = System.getProperty("http.proxyPort")
            // Reads only JVM system properties, and both must be non-empty, so a host with no port
            // counts as no proxy.
            if (!proxyHost.isNullOrEmpty() && !proxyPort.isNullOrEmpty()) {
                isHasProxy = true
            }
            return isHasProxy
        }

        //vpn
        fun isVpn(): Boolean {
            val context = AppContext.getContext()
            // Any missing piece (no service, no active network or no capabilities) returns false
            // before the VPN transport check.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val network = cm.activeNetwork ?: return false
            val ns = cm.getNetworkCapabilities(network) ?: return false
            return ns.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }

        //网桥连接
        fun isEthernetConnected(): Boolean {
            val context = AppContext.getContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        //adb打开状态
        fun isAdbEnabled(): Boolean {
            val context = AppContext.getContext()
            // A missing setting defaults to 0, which reads as false; any positive value counts as
            // enabled.
            return Settings.Secure.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
        }

        /**
         * 是否获取了root权限
         *
         * @return 是否获取了root权限
         */
        fun isDeviceRooted(): Boolean {
            val su = "su"
            val searchPaths =
                arrayOf("/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/")
            // Only checks whether a file named su exists in any of these eight directories; the
            // first hit returns true, and nothing is run.
            for (path in searchPaths) {
                if (File(path + su).exists()) {
                    return true
                }
            }
            return false
        }

        fun getDeviceModel(): String? {
            return if (mModel.isNotEmpty()) {
                mModel
            } else {
                mModel = Build.MODEL
                return mModel
            }
        }

        private var mModel: String = ""

        fun getDeviceBrand(): String? {
            return if (mBrand.isNotEmpty()) {
                mBrand
            } else {
                mBrand = Build.BRAND
                return mBrand
            }
        }

        private var mBrand = ""

        fun getScreenInfo(): String? {
            if (mScreenInfo.isNotEmpty()) return mScreenInfo
            val wm = getSystemService<WindowManager?>(Context.WINDOW_SERVICE)
            val dm = DisplayMetrics()
            // getRealMetrics includes the system bar areas. If the window service is null, dm
            // stays at zero and "0x0" is cached because it is non-empty.
            wm?.defaultDisplay?.getRealMetrics(dm)
            // Example: a 1080 by 2400 panel is stored as "1080x2400".
            mScreenInfo = "${dm.widthPixels}x${dm.heightPixels}"
            return mScreenInfo
        }

        private var mScreenInfo: String = ""

        fun getOsVersion(): String? {
            if (mOsVersion.isNotEmpty()) return mOsVersion
            mOsVersion = Build.VERSION.RELEASE
            return mOsVersion
        }

        private var mOsVersion: String = ""

        fun getOsSdkVersion(): Int {
            if (mOsSdkVersion != 0) return mOsSdkVersion
            mOsSdkVersion = Build.VERSION.SDK_INT
            return mOsSdkVersion
        }

        private var mOsSdkVersion: Int = 0

        fun getOsLanguage(): String? {
            if (mOsLanguage.isNotEmpty()) return mOsLanguage
            // Uses the configuration's locale; language is the lowercase code, such as "zh" or
            // "en".
            val locale = AppContext.getContext().resources.configuration.locale
            mOsLanguage = locale.language
            return mOsLanguage
        }

        private var mOsLanguage = ""

        //获取MD5加密字符串
        fun md5Encode(text: String): String {
            try {
                val instance = MessageDigest.getInstance("MD5")
                instance.update(text.toByteArray(Charsets.UTF_8))
                val digest = instance.digest()
                var result = ""
                // Each digest byte becomes two lowercase hex digits, with negative bytes written
                // as their unsigned value, so the result is always 32 characters.
                digest.forEach {
                    result += "%02x".format(it)
                }
                return result
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            // Reached only if the platform has no MD5 provider.
            return ""
        }

        fun isDebugMode(): Boolean {
            return try {
                // Tests the FLAG_DEBUGGABLE bit of the running app's own ApplicationInfo; any
                // exception counts as not debuggable.
                val info = AppContext.getContext().applicationInfo
                (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {
                false
            }
        }

        private var mOaid: String = ""
        private var mRealChannel: Int = 0
        private var mImei: String? = null
        private var mChannelName: String = ""
        private var mNetWorkType: Int = 0
        private var mAndroidId: String? = null

        /**
         * Returns null for an empty name, or when the lookup throws, in which case the message is
         * logged under TAG.
         */
        private fun <T> getSystemService(name: String): T? {
            if (name.isEmpty()) return null
            return try {
                (AppContext.getContext().getSystemService(name)) as? T?
            } catch (e: Exception) {
                LogUtil.LOGD(TAG, "${e.message}")
                null
            }
        }
    }
}
