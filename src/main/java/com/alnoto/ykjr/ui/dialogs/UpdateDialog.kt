/*
 * Shows the version and release notes from an UpdateBean. When the update button is pressed, it
 * hands the download to CommonUtils.checkUpdateUrl along with a local APK path. When force is 1,
 * the close icon is hidden and cancelling is turned off, which leaves update as the only way out.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.databinding.DialogUpdateBinding
import com.alnoto.ykjr.utils.CommonUtils
import java.io.File

/**
 * 更新对话框
 */
class UpdateDialog(context: Context, private val mUpdateBean: UpdateBean) : Dialog(context) {

    private lateinit var viewBinding: DialogUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogUpdateBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(viewBinding.root)

        viewBinding.closeIv.setOnClickListener {
            dismiss()
        }

        viewBinding.versionTv.text = "V${mUpdateBean.version}"
        viewBinding.updateInfoTv.text = mUpdateBean.msg
        // Prefers the external cache directory and falls back to the internal cache when that is
        // null. For example, version 2.1 gives <cache>/elpb_V2.1.apk.
        val saveFile =
            "${context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath}${File.separator}elpb_V${mUpdateBean.version}.apk"
        viewBinding.updateTv.setOnClickListener {
            dismiss()
            // A null url is passed on as an empty string.
            CommonUtils.checkUpdateUrl(context, saveFile, mUpdateBean.url ?: "")
        }

        //强制更新
        if (mUpdateBean.force == 1) {
            viewBinding.closeIv.visibility = View.GONE
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

}
