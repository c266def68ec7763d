/*
 * Gates app start on privacy consent. If the stored flag is already set, it opens MainActivity
 * after 800 ms and finishes. Otherwise it shows PrivacyDialog. A result of 1 saves consent, runs
 * MainApp's post-consent initialisation and then proceeds the same way, while any other result
 * just finishes.
 */
package com.alnoto.ykjr.ui.activities

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.base.MainApp
import com.alnoto.ykjr.ui.dialogs.PrivacyDialog
import com.alnoto.ykjr.utils.SpUtils

class SplashActivity: BaseActivity() {
    override fun getContentView(): View? {
        return null
    }

    override fun initListener() {

    }

    override fun initData() {
        if (SpUtils.getAgreePrivacyState()) {
            goToNextPage()
        } else {
            showPrivacyDialog()
        }
    }

    /**
     * Back is swallowed, so the user cannot leave while the dialog or the delay is pending.
     */
    override fun onBackPressed() {
        //canceled
    }

    private fun goToNextPage() {
        // Finishing after the start keeps this screen out of the back stack behind MainActivity.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 800)
    }

    private fun showPrivacyDialog() {
        PrivacyDialog(this, object: ComCallBack<Int> {
            override fun onResult(result: Int) {
                if (result == 1) {
                    // Saved first, so the next launch sees the flag in initData and skips the
                    // dialog.
                    SpUtils.setAgreePrivacyState(true)
                    MainApp.instance.initAfterPrivacy(applicationContext)
                    goToNextPage()
                } else {
                    finish()
                }
            }
        }).show()
    }
}
