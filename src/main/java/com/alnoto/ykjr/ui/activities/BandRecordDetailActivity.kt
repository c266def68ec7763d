/*
 * Displays one day's activity record: steps, distance, active energy and active hours, plus two
 * charts and today-versus-last-week figures. curAmount is passed both to
 * CommonUtils.loadDateString for the date label and to the view model. The previous and next
 * buttons move it by one, and the next button will not raise it above zero. Each change relabels
 * the date and then calls loadCurStepData, whose callbacks fill the summary, the charts and the
 * comparison pairs.
 */
package com.alnoto.ykjr.ui.activities

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.StepDataResponse
import com.alnoto.ykjr.databinding.ActivityBandRecordDetailBinding
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.viewmodel.BandRecordDetailViewModel
import com.luck.picture.lib.utils.ToastUtils

class BandRecordDetailActivity : BaseActivity() {

	private lateinit var viewBinding: ActivityBandRecordDetailBinding
	private val mViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(BandRecordDetailViewModel::class.java) }
    private var mDevice: BindDeviceResponse? = null
	private var curAmount = 0

	override fun getContentView(): View {
	    viewBinding = ActivityBandRecordDetailBinding.inflate(layoutInflater)
	    return viewBinding.root
	}

	override fun initData() {
	    mDevice = intent?.getSerializableExtra("DeviceDetail") as BindDeviceResponse?
		viewBinding.curDateTv.text = CommonUtils.loadDateString(curAmount)
		loadCurStepData()
	}

	override fun initListener() {
		viewBinding.backIv.setOnClickListener { finish() }
		viewBinding.preDateIv.setOnClickListener {
			curAmount -= 1
			viewBinding.curDateTv.text = CommonUtils.loadDateString(curAmount)
			loadCurStepData()
		}

		viewBinding.nextDateIv.setOnClickListener {
			if (curAmount < 0) {
				curAmount += 1
				viewBinding.curDateTv.text = CommonUtils.loadDateString(curAmount)
				loadCurStepData()
			} else {
				ToastUtils.showToast(this,"明天更精彩哦~")
			}
		}
	}

	private fun loadCurStepData() {
		// setDataView receives the summary record; the next lambda draws the energy and hours
		// chart models, and the last two write today and last-week values for energy and for
		// hours.
		mViewModel.loadCurDateData(curAmount, ::setDataView, { energyModel, hourModel ->
			viewBinding.energyChartView.aa_drawChartWithChartModel(energyModel)
			viewBinding.hoursChartView.aa_drawChartWithChartModel(hourModel)
		}, { today, lastWeek ->
			viewBinding.todayEnergyNumTv.text = today.toString()
			viewBinding.lastWeekEnergyNumTv.text = lastWeek.toString()
		}, { today, lastWeek->
			viewBinding.todayHoursNumTv.text = today.toString()
			viewBinding.lastWeekHoursNumTv.text = lastWeek.toString()
		})
	}

	private fun setDataView(stepData: StepDataResponse?) {
		val stepStr = "步数 ${stepData?.totalSteps ?: 0} 步"
		val stepSpannableStr = SpannableString(stepStr)
		val span = ForegroundColorSpan(Color.parseColor("#1D2129"))
		// The span skips the two-character label and the one-character unit: "步数 1234 步" has
		// length 9, so indices 2 to 8 (the spaced number) are coloured.
		stepSpannableStr.setSpan(span, 2, stepStr.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
		viewBinding.stepsTv.text = stepSpannableStr // 步数

		viewBinding.hoursValueTv.text = "${stepData?.hour ?: 0}" // 活动时长

		viewBinding.energyValueTv.text = "${stepData?.heat ?: 0}" // 活动能量

		val distanceStr = "距离 ${stepData?.distance ?: 0} 公里"
		val distanceSpannableStr = SpannableString(distanceStr)
		// The end is length minus 2 because this unit has two characters: "距离 3.5 公里" colours
		// indices 2 to 7.
		distanceSpannableStr.setSpan(span, 2, distanceStr.length - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
		viewBinding.distanceTv.text = distanceSpannableStr // 距离

		// This is the energy still short of a 270 target, floored at zero: heat 100 gives 170, and
		// heat 300 gives 0.
		var offsetEnergy = 270 - (stepData?.heat ?: 0)
		if (offsetEnergy < 0) {
			offsetEnergy = 0
		}
		viewBinding.energyDescTv.text = getString(R.string.active_energy_desc).format(offsetEnergy.toString())

		// These fractions are not clamped: heat 135 gives 0.5, and hour 18 gives 1.5.
		val energyRate = (stepData?.heat ?: 0) / 270f
		val hourRate = (stepData?.hour ?: 0) / 12f
		viewBinding.customProgressView.setDataProgress(energyRate, hourRate)
	}
}
