/*
 * A confirmation dialog shown over the given activity. Its cancel view only closes it, while its
 * confirm view closes it and then runs the supplied block.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alnoto.ykjr.databinding.DialogActiveBinding

class ActiveDialog(private val activity: AppCompatActivity, private val block: () -> Unit) :
    Dialog(activity) {
    private lateinit var viewBinding: DialogActiveBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogActiveBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // A transparent window background means only the inflated layout's own drawing is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        viewBinding.cancelTv.setOnClickListener { dismiss() }
        viewBinding.activeTv.setOnClickListener {
            // Dismissal happens first, so the block runs after the dialog is closed, once per tap.
            dismiss();block()
        }
    }
}
