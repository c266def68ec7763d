/*
 * Sets up process-wide services at app start. It records itself as instance, then initializes the
 * app-context helper, MMKV storage, logging, push pre-init, and the file downloader without any
 * condition. Crash reporting, the analytics log, the blood-sugar SDK, and the camera SDK wait
 * until the stored privacy-consent flag is true. That later group runs through initAfterPrivacy,
 * which other code can also call once consent is given.
 */
package com.alnoto.ykjr.ui.base

import android.app.Application
import android.content.Context
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.InterfaceShare.DeviceAuthenticationListener
import com.alnoto.ykjr.helper.CameraHelper
import com.alnoto.ykjr.utils.AppContext
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.utils.PushHelper
import com.alnoto.ykjr.utils.SpUtils
import com.alnoto.ykjr.utils.SystemUtil
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class MainApp : Application() {

    companion object {
        /**
         * Assigned first in onCreate, and only this class can set it, so reading it before
         * onCreate runs throws.
         */
        lateinit var instance: MainApp
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this


        AppContext.init(this)

        MMKV.initialize(this)

        //Log init
        LogUtil.init(this, false)

        PushHelper.preInit(this)

        initDownloader()

        // Without consent nothing in initAfterPrivacy runs at launch; it has to be called later.
        if (SpUtils.getAgreePrivacyState()) {//同意隐私条款
            initAfterPrivacy(this)
        }

    }


    /**
     * Runs the analytics, crash-reporting, and blood-sugar setup first, then the camera SDK.
     */
    fun initAfterPrivacy(context: Context) {

        initUmengSDK(context)


        CameraHelper.getInstance().initCameraSdk(context)

    }


    /**
     * Besides enabling the analytics SDK log, this starts crash reporting, logs the device brand,
     * and initializes the blood-sugar SDK.
     */
    private fun initUmengSDK(context: Context) {
        UMConfigure.setLogEnabled(true)
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)

        LogUtil.LOGD("phone brand...>"+SystemUtil.getDeviceBrand())

        when(SystemUtil.getDeviceBrand().lowercase()){
            "oppo" ->{
                LogUtil.LOGD("register  oppo...>")
            }
        }

        initBloodSugar(context)


    }


    /**
     * Connection and read timeouts are both 15000 ms.
     */
    private fun initDownloader() {
        FileDownloader.setupOnApplicationOnCreate(this)
            .connectionCreator(
                FileDownloadUrlConnection
                    .Creator(
                        FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15000)
                            .readTimeout(15000)
                    )
            )
            .commit()
    }


    private fun initBloodSugar(context: Context){
        // The context is cast to Application, so a non-Application context throws
        // ClassCastException here. The authentication result is only logged, and no other code
        // waits for it.
        ElreNorManage.getInstance().initApplication(context as Application)
        ElreNorManage.getInstance().authentication("YOUR_ELRENOR_APP_KEY", object :
            DeviceAuthenticationListener {
            override fun onSuccess() {
                //授权成功，已获取SDK使用权
                LogUtil.LOGD("SDK鉴权成功")
            }

            override fun onFail(s: String) {
                //授权失败。
                LogUtil.LOGE("SDK鉴权失败："+s)
            }
        })
    }


}
