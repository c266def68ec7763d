/*
 * Shows one web page, passed in by title and URL, in a Tencent X5 web view with a small native
 * header and a retry text for failed loads. Callers go through startWebActivity, which packs both
 * values into the intent; initData reads them back, sets up the header and then calls initWeb,
 * which configures the view and loads the URL. The loadError flag is shared between the web client
 * callbacks and the retry listener: onReceivedError sets it, onPageFinished reads it to swap the
 * web view for the error text, and a tap on that text clears it and reloads. Links that are not
 * http or https are handed to other apps. Page scripts reach native code through a bridge object
 * named "android".
 */
package com.alnoto.ykjr.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.alnoto.ykjr.databinding.ActivityCommonWebBinding
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class CommonWebActivity: BaseActivity() {

    /**
     * Assigned in getContentView; initData, initListener and every callback dereference it, so
     * they must run after it.
     */
    private lateinit var viewBinding: ActivityCommonWebBinding
    private var mCurTitle: String = ""
    /**
     * Kept after initData so the retry tap in initListener can reload the same address.
     */
    private var mCurUrl: String = ""
    /**
     * Set to true only in onReceivedError and back to false only by the retry tap; onPageFinished
     * reads it to choose which view to show.
     */
    private var loadError: Boolean = false

    companion object {
        private const val TAG = "CommonWebActivity"

        private const val CUR_TITLE = "curTitle"
        private const val CUR_URL = "curUrl"

        fun startWebActivity(
            context: Context,
            title: String,
            url: String
        ) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra(CUR_TITLE, title)
            intent.putExtra(CUR_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): View {
        viewBinding = ActivityCommonWebBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        // A missing extra becomes an empty string, so a launch without a title hides the header
        // below, and one without a URL still reaches loadUrl.
        mCurTitle = intent.getStringExtra(CUR_TITLE) ?: ""
        mCurUrl = intent.getStringExtra(CUR_URL) ?: ""

        viewBinding.titleTv.text = mCurTitle
        // With no title, the status bar space, back arrow and title are all removed, so leaving
        // goes through the system back key or the page's own goBack call on the bridge.
        if (mCurTitle.isEmpty()) {
            viewBinding.statusBar.visibility = View.GONE
            viewBinding.backIv.visibility = View.GONE
            viewBinding.titleTv.visibility = View.GONE
        }

        initWeb()
    }

    override fun initListener() {

        viewBinding.backIv.setOnClickListener {
            finish()
        }
        viewBinding.errorTv.setOnClickListener {
            // The flag is cleared before reloading, so onPageFinished shows the web view again
            // unless this load also reports an error.
            loadError = false
            viewBinding.commonWv.loadUrl(mCurUrl)
        }
    }

    private fun initWeb() {
        // These TBS options are passed to QbSdk before the X5 environment is initialised below.
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        // Both callbacks are empty, so the outcome of core initialisation is ignored and the page
        // is loaded either way.
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5Core: Boolean) {
            }

            override fun onCoreInitFinished() {
            }
        })

        viewBinding.commonWv.webChromeClient = object :
            WebChromeClient() {
            // Returning true marks the alert as handled here, so the web view shows no dialog of
            // its own. The other three callbacks below do the same; each answers the page at once
            // (alert and before-unload as confirmed, confirm and prompt as cancelled), so its
            // script goes on.
            override fun onJsAlert(
                webview: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.confirm()
                return true
            }

            override fun onJsConfirm(
                webview: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.cancel()
                return true
            }

            override fun onJsPrompt(
                webview: WebView?,
                url: String?,
                message: String?,
                defaultvalue: String?,
                result: JsPromptResult?
            ): Boolean {
                result?.cancel()
                return true
            }

            override fun onJsBeforeUnload(
                webview: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.confirm()
                return true
            }
        }
        // Registered before loadUrl, so the first page can already call window.android.goBack()
        // and window.android.getSystemInfo().
        viewBinding.commonWv.addJavascriptInterface(JsBridgeInterface(this), "android")
        viewBinding.commonWv.settings.javaScriptEnabled = true
        viewBinding.commonWv.settings.domStorageEnabled = true
        // 8 × 1024 × 1024 = 8,388,608 bytes.
        viewBinding.commonWv.settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong()) // 8M
        viewBinding.commonWv.settings.allowFileAccess = true
        viewBinding.commonWv.settings.setAppCacheEnabled(true)
        val appCachePath: String = application.cacheDir.absolutePath
        viewBinding.commonWv.settings.setAppCachePath(appCachePath)
        viewBinding.commonWv.settings.databaseEnabled = true

        viewBinding.commonWv.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(view, url)
                // Runs when each load ends, even a failed one, so this is the single place where
                // the web view and the error text trade visibility.
                if (loadError) {
                    viewBinding.commonWv.visibility = View.GONE
                    viewBinding.errorTv.visibility = View.VISIBLE
                } else {
                    viewBinding.commonWv.visibility = View.VISIBLE
                    viewBinding.errorTv.visibility = View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadError = true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Returning false lets the web view handle a null or empty URL itself.
                if (url == null || url.isEmpty()) {
                    return false
                }
                try {
                    // For example, a "mailto:someone" link becomes an ACTION_VIEW intent that any
                    // app handling that scheme may open, and returning true keeps the web view
                    // from loading it.
                    if (!url.startsWith("http://")
                        && !url.startsWith("https://")
                    ) {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        // BROWSABLE limits the match to activities that accept links from a
                        // browser; clearing component and selector leaves matching to action, data
                        // and category alone.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        LogUtil.LOGD(TAG, "try to open>$url")
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    // Reached when starting the activity throws, such as when no installed app
                    // handles the scheme; true is still returned so the web view does not try to
                    // load the non-web URL.
                    LogUtil.LOGD(TAG, "try to open error>${e.message}")
                    //没有应用可以打开
                    return true
                }
                // Plain http and https links fall through to the default handling.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        viewBinding.commonWv.loadUrl(mCurUrl)
    }

    override fun onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is
        // none left.
        if (viewBinding.commonWv.canGoBack()) {
            viewBinding.commonWv.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Holds the activity so that bridge calls can finish it and read its status bar height.
     */
    private class JsBridgeInterface(val context: CommonWebActivity) {

        /**
         * Created on the first getSystemInfo call and reused after that.
         */
        private var mGson: Gson? = null

        /**
         * js调用返回
         */
        @JavascriptInterface
        fun goBack() {
            LogUtil.LOGD("goBack..")
            // Closes the whole activity, whatever page history the web view still has.
            context.finish()
        }

        /**
         * js调用获取系统信息
         */
        @JavascriptInterface
        fun getSystemInfo(): String {
            val map: MutableMap<String, String> = HashMap()
            // Brand and model joined by a hyphen, in the form "brand-model".
            map["device"] = "${CommonUtils.getDeviceBrand()}-${CommonUtils.getSystemModel()}"
            map["os"] = CommonUtils.getSystemVersion()
            // The status bar height goes through px2dp and then gets "px" appended, so a result of
            // 24 is sent as "24px"; the bottom bar height below is used as returned.
            map["topHeight"] = "${CommonUtils.px2dp(context, context.getStatusBarHeight())}px"
            map["bottomHeight"] = "${CommonUtils.getBottomBarHeight(context)}px"
            if (mGson == null) {
                mGson = Gson()
            }
            val json = mGson?.toJson(map) ?: ""
            LogUtil.LOGD("getSystemInfo..>$json")
            // The page receives one JSON object with the keys device, os, topHeight and
            // bottomHeight, all as strings.
            return json
        }
    }
}
