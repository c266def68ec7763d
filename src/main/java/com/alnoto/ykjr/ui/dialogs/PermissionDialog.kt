/*
 * Shows a prompt that the user cannot cancel, which explains why a permission is needed and
 * reports the user's choice through a ComCallBack of Boolean. The type code picks the explanation
 * string in onCreate. Each of the two buttons closes the dialog and then sends its answer, false
 * for cancel and true for confirm.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alnoto.ykjr.R
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.DialogPermissionBinding

/**
 * 权限申请提示框
 * @param mContext 上下文
 * @param type 显示的类型：权限提示语取不同
 */
class PermissionDialog(
    private val mContext: Context,
    val type: Int,
    private val callback: ComCallBack<Boolean>
) : Dialog(mContext) {

    private lateinit var viewBinding: DialogPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogPermissionBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(viewBinding.root)
        setCanceledOnTouchOutside(false)
        // With both flags off, neither the back key nor a tap outside closes the dialog, so the
        // user has to answer through one of the buttons.
        setCancelable(false)

        //说明
        when (type) {
            // Codes outside the listed ones, including 1006 and anything unexpected, fall to the
            // else branch and show the default description.
            1000 -> viewBinding.descTv.setText(R.string.permission_camera)
            1001 -> viewBinding.descTv.setText(R.string.audio_permission_desc)
            1002 -> viewBinding.descTv.setText(R.string.ble_permission_desc)
            1003 -> viewBinding.descTv.setText(R.string.permission_storage)
            1004 -> viewBinding.descTv.setText(R.string.permission_storage_camera)
            1005 -> viewBinding.descTv.setText(R.string.permission_location)
            1007 -> viewBinding.descTv.setText(R.string.permission_camera2)
            1008 -> viewBinding.descTv.setText(R.string.permission_download)
            else -> viewBinding.descTv.setText(R.string.ble_location_permission_desc)
        }

        //取消
        viewBinding.cancelTv.setOnClickListener {
            dismiss()
            callback.onResult(false)
        }

        //确认
        viewBinding.confirmTv.setOnClickListener {
            dismiss()
            callback.onResult(true)
        }
    }
}
