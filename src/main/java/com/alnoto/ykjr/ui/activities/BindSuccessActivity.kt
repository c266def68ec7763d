/*
 * Shows a fixed bind-success screen; initData does nothing, and the back icon, its only listener,
 * finishes the activity.
 */
package com.alnoto.ykjr.ui.activities

import android.view.View
import com.alnoto.ykjr.databinding.ActivityBindSuccessBinding
import com.alnoto.ykjr.ui.base.BaseActivity

class BindSuccessActivity : BaseActivity() {

	private lateinit var viewBinding: ActivityBindSuccessBinding

	override fun getContentView(): View {
		viewBinding = ActivityBindSuccessBinding.inflate(layoutInflater)
		return viewBinding.root
	}

	override fun initData() {}

	override fun initListener() {
		viewBinding.backIv.setOnClickListener { finish() }
	}
}
