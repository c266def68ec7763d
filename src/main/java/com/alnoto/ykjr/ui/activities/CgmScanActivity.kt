/*
 * Shows a device scan screen. It reads a DeviceResponse from the launching intent, starts a
 * spinning icon, and asks CgmScanViewModel to initialise its SDK with three callbacks: one for
 * each found device, one for the end of the scan, and one for the bind result. Found devices are
 * appended to the list adapter, and tapping one shows a loading dialog and starts binding. A
 * successful bind returns RESULT_OK and closes the screen, while a failure shows the message as a
 * toast.
 */
package com.alnoto.ykjr.ui.activities

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.ActivityCgmScanBinding
import com.alnoto.ykjr.ui.adapters.ScanDeviceAdapter
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.LoadingDialog
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.viewmodel.CgmScanViewModel
import com.luck.picture.lib.utils.ToastUtils

/**
 * 搜索设备 activity
 */
class CgmScanActivity : BaseActivity() {

    companion object {
        const val TAG = "CgmScanActivity"
    }

    private lateinit var viewBinding: ActivityCgmScanBinding
    /**
     * NewInstanceFactory builds a plain instance that the activity's ViewModelStore does not keep,
     * and lazy creates it once per activity instance.
     */
    private val mViewModel: CgmScanViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(CgmScanViewModel::class.java)
    }


    private var mDevice: DeviceResponse? = null

    private var mAdapter: ScanDeviceAdapter? = null

    private var mAnim: RotateAnimation? = null

    private var mLoadingDialog: LoadingDialog? = null

    override fun getContentView(): View {
        viewBinding = ActivityCgmScanBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        LogUtil.LOGD(TAG, "onCreate")
        // If the extra is missing, mDevice stays null and the id below falls back to an empty
        // string.
        mDevice = intent.getSerializableExtra("DeviceResponse") as DeviceResponse?

        mAdapter = ScanDeviceAdapter()
        viewBinding.scanDeviceRv.adapter = mAdapter
        viewBinding.scanDeviceRv.layoutManager = LinearLayoutManager(this)
        startRotateAnim()

        val id = mDevice?.id ?: ""
        mViewModel.initSdk(this, id, {
            LogUtil.LOGD(TAG, "scanDevice...>${it.name}...>${it.mac}")
            viewBinding.subtitleTv.text = "点击设备进行连接"
            // The count comes from the view model's list, not from the adapter.
            viewBinding.scanningTv.text = "发现${mViewModel.mScanDeviceList.size}个设备"
            mAdapter?.addItem(it)
        }, {
            mAnim?.cancel()
            // When the scan ends, the "tap a device" subtitle is kept if anything was found, and
            // replaced only when the list is empty.
            if (mViewModel.mScanDeviceList.isEmpty()) {
                viewBinding.subtitleTv.text = "没发现设备"
            }
        }, { bindSuccess, msg ->
            mLoadingDialog?.dismiss()
            if (bindSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtils.showToast(this@CgmScanActivity, msg)
            }
        })
    }

    override fun initListener() {
        // This needs the mAdapter created in initData. While it is null, the ?. call registers
        // nothing.
        mAdapter?.setCallBack(object : ComCallBack<DeviceBean> {
            override fun onResult(data: DeviceBean) {
                showLoadingDialog()
                mViewModel.startBindDevice(data)
            }
        })
    }

    private fun startRotateAnim() {
        // The 0.5 pivots turn the icon about its own centre. With infinite repeats it spins until
        // cancelled by the scan-end callback or by stopScan.
        mAnim = RotateAnimation(0f, 360f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mAnim?.duration = 3000 // 动画持续时间，这里设置为3秒
        mAnim?.interpolator = LinearInterpolator() // 线性插值器，使速度恒定
        mAnim?.fillAfter = true // 动画执行完毕后，View会保持在动画结束时的状态
        mAnim?.repeatCount = Animation.INFINITE

        viewBinding.scanIv.startAnimation(mAnim)
    }

    override fun onResume() {
        super.onResume()
        mViewModel.isOnStop = false
    }

    override fun onStop() {
        super.onStop()
        // isOnStop is true from onStop until the next onResume.
        mViewModel.isOnStop = true
    }

    override fun onDestroy() {
        LogUtil.LOGD(TAG, "onDestroy")
        super.onDestroy()

        // stopScan's callback repeats the scan-end UI handling.
        mViewModel.stopScan {
           mAnim?.cancel()
            if (mViewModel.mScanDeviceList.isEmpty()) {
                viewBinding.subtitleTv.text = "没发现设备"
            }
        }
        mViewModel.releaseAllListener()
        mLoadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        // The earlier dialog is dismissed first so repeated taps do not stack dialogs.
        mLoadingDialog?.dismiss()
        mLoadingDialog = LoadingDialog("设备绑定中...", this)
        mLoadingDialog?.show()
    }
}
