/*
 * A status dialog that shows a device scan either in progress or finished, chosen once in onCreate
 * from the constructor's type. The close icon is the only listener it sets, and it dismisses the
 * dialog.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alnoto.ykjr.R
import com.alnoto.ykjr.databinding.DialogCmgDeviceBinding

class CgmDeviceDialog(val type: Int, context: Context) : Dialog(context) {
    private lateinit var viewBinding: DialogCmgDeviceBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogCmgDeviceBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        viewBinding.closeIv.setOnClickListener { dismiss() }

        // Only 0 selects the scanning text and image. Any other value, such as 1 or -1, shows the
        // success state.
        if (type == 0) {
            viewBinding.stateTv.text = "设备扫描中，请您将手机靠近靠近仪器扫描获取数据。"
            viewBinding.stateIv.setImageResource(R.mipmap.ic_dialog_cmg_scanning)
        } else {
            viewBinding.stateTv.text = "设备扫描成功，已获取设备数据，可关闭弹窗后查看。"
            viewBinding.stateIv.setImageResource(R.mipmap.ic_dialog_cmg_success)
        }
    }
}
