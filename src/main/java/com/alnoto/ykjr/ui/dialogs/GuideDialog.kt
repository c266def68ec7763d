/*
 * Shows the guide layout in a dialog with a transparent window background, so only the layout's
 * own shapes appear; tapping the close icon dismisses it, and no other behaviour is wired here.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alnoto.ykjr.databinding.DialogGuideBinding

class GuideDialog(private val activity: AppCompatActivity) : Dialog(activity) {

    private lateinit var viewBinding: DialogGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogGuideBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        viewBinding.closeIv.setOnClickListener { dismiss() }
    }
}
