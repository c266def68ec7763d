/*
 * Shows a dialog whose layout is built through view binding, with its text view showing the title
 * passed in at construction.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alnoto.ykjr.databinding.DialogLoadingBinding

/**
 * 加载中
 */
class LoadingDialog(private val title: String, context: Context) :
    Dialog(context) {

    private lateinit var viewBinding: DialogLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogLoadingBinding.inflate(layoutInflater)
        // Clears the window's default background so only the inflated layout's own shape is
        // visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(viewBinding.root)
        viewBinding.contentTv.text = title
    }
}
