/*
 * Shows a full-width sheet at the bottom of the screen with cancel, take-photo and album options.
 * These report 0, 1 or 2 through the ComCallBack, and each button dismisses the dialog before
 * sending its code.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.alnoto.ykjr.R
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.DialogUploadTypeBinding

/**
 * 选择类型弹框
 */
class UploadTypeDialog(
    context: Context, private val callback: ComCallBack<Int>
) : Dialog(context) {

    private lateinit var viewBinding: DialogUploadTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogUploadTypeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The window attributes are read, changed and then assigned back after setContentView.
        // Reassigning them is what applies the new width, height, gravity and animation to the
        // window.
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT    //设置充满屏幕宽
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.windowAnimations = R.style.bottom_anim_dialog        //添加自定义动画
        layoutParams?.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams

        // The back key and outside taps are ignored, so the user leaves the sheet through one of
        // the three buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        //点击-取消
        viewBinding.cancelTv.setOnClickListener {
            dismiss()
            callback.onResult(0)
        }
        //拍照
        viewBinding.takePhotoTv.setOnClickListener {
            dismiss()
            callback.onResult(1)
        }
        //相册
        viewBinding.albumTv.setOnClickListener {
            dismiss()
            callback.onResult(2)
        }
    }
}
