/*
 * Shows one bound band: its name, its live connection state, and the last recorded steps and heart
 * values, with a button to start measuring. The device arrives as a BindDeviceResponse under
 * "DeviceDetail", and its serial drives both view-model calls. The connect call reports state
 * through one callback and measuring changes through another, which re-reads the view model's
 * flags.
 */
package com.alnoto.ykjr.ui.activities

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.LastDataResponse
import com.alnoto.ykjr.databinding.ActivityBandDetailBinding
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.viewmodel.BandDetailViewModel
import com.luck.picture.lib.utils.ToastUtils

class BandDetailActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityBandDetailBinding
    private var mDevice: BindDeviceResponse? = null
    private val mViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BandDetailViewModel::class.java)
    }

    override fun getContentView(): View {
        viewBinding = ActivityBandDetailBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        // The nullable cast yields null when the extra is absent. That leaves an empty title and
        // an empty serial for the view-model calls.
        mDevice = intent?.getSerializableExtra("DeviceDetail") as BindDeviceResponse?
        viewBinding.titleTv.text = mDevice?.name ?: ""

        val serial = mDevice?.serial ?: ""
        mViewModel.startConnectCurDevice(applicationContext, serial,
            { state: Boolean ->
                if (state) {
                    viewBinding.deviceStateTv.setText(R.string.device_connected)
                } else {
                    viewBinding.deviceStateTv.setText(R.string.device_not_connect)
                }
            },
            {
                setMeasureStatus()
            }
        )

        mViewModel.loadBandLastData(mDevice?.serial ?: "", { response: LastDataResponse? ->
            val bloodOxygen = response?.bloodOxygen
            val time = bloodOxygen?.measureTime ?: ""
            val steps = response?.steps
            // Typed Any so that the label holds either the step total or "-". For example, a
            // response without steps shows "-". With a null bloodOxygen, the time is empty and the
            // heart value is "-".
            val step: Any = if (steps != null) steps.totalSteps else "-"
            val heart: Any = bloodOxygen?.heart ?: "-"

            viewBinding.lastRecordTimeTv.text = time
            viewBinding.stepRecordTv.text = step.toString()
            viewBinding.heartRecordTv.text = heart.toString()
        })

    }

    private fun setMeasureStatus() {
        // The stop label needs both flags. A measuring flag that is still set after a disconnect
        // still shows the start label.
        if (mViewModel.mConnectState && mViewModel.mIsMeasure) {
            viewBinding.startTv.setText(R.string.stop_measure)
        } else {
            viewBinding.startTv.setText(R.string.start_record)
        }
    }

    override fun initListener() {
        viewBinding.backIv.setOnClickListener { finish() }
        viewBinding.startTv.setOnClickListener {
            // The click only asks the view model to measure. The label is not changed here; it
            // follows setMeasureStatus.
            if (!mViewModel.mConnectState) {
                ToastUtils.showToast(this, "请先连接设备哦~")
                return@setOnClickListener
            }

            val serial = mDevice?.serial ?: ""
            mViewModel.startMeasure(serial)
        }

        viewBinding.lastCl.setOnClickListener {
            val intent = Intent(this@BandDetailActivity, BandRecordDetailActivity::class.java)
            intent.putExtra("DeviceDetail", mDevice)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.release()
    }
}
