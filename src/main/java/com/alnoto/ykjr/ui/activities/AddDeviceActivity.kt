/*
 * Lists nearby devices found by a scan in AddDeviceViewModel, and lets the user pick one, add one
 * by hand, or scan a code with the camera. initData wires up the adapter and starts the scan with
 * two callbacks. The first runs once per found device and fills the list. The second reports scan
 * state, which spins the icon and, when a scan ends with nothing found, shows the empty view.
 * Every exit path starts AddByHandActivity and finishes this screen, passing the picked device
 * under "BlueToothData", the scanned text under "SCAN_TEXT", or nothing.
 */
package com.alnoto.ykjr.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.ActivityAddDeviceBinding
import com.alnoto.ykjr.ui.adapters.ScanDeviceAdapter
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.PermissionDialog
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.viewmodel.AddDeviceViewModel

class AddDeviceActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityAddDeviceBinding
    /**
     * Kept as a field so that the scan-state callback and onDestroy can cancel the rotation. It is
     * replaced by a new instance each time a scan starts.
     */
    private var mAnim: RotateAnimation? = null
    private val mViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(AddDeviceViewModel::class.java)
    }
    /**
     * Counts the devices reported by the current scan. It feeds the found-count label and is the
     * only test for showing the empty view when scanning stops.
     */
    private var deviceSize = 0
    private var mAdapter: ScanDeviceAdapter? = null

    override fun getContentView(): View {
        viewBinding = ActivityAddDeviceBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        mAdapter = ScanDeviceAdapter()
        viewBinding.scanDeviceRv.adapter = mAdapter
        viewBinding.scanDeviceRv.layoutManager = LinearLayoutManager(this)
        // Duplicates are not filtered here. Each report adds a row and increments deviceSize, so
        // the count shown equals the number of callbacks received.
        mViewModel.startScan(applicationContext, { device: DeviceBean ->
            deviceSize++
            mAdapter?.addItem(device)
            viewBinding.deviceListCl.visibility = View.VISIBLE
            viewBinding.noDataCl.visibility = View.GONE

            viewBinding.subtitleTv.text = "点击设备进行连接"
            viewBinding.scanningTv.text = "发现${deviceSize}个设备"
        },
            { state: Boolean ->
                if (state) {
                    startRotateAnim()
                } else {
                    mAnim?.cancel()
                }
                // This runs after the animation branch. If the scan stops with, say, 3 devices
                // found, the list stays visible. Only a stop with 0 devices swaps to the empty
                // view and the manual-add prompt.
                if (!state && deviceSize==0){
                    viewBinding.deviceListCl.visibility = View.GONE
                    viewBinding.noDataCl.visibility = View.VISIBLE

                    viewBinding.subtitleTv.text = "尝试手动添加设备"
                    viewBinding.scanningTv.text = "没发现设备"
                }
            })

    }

    /**
     * Spins scanIv one full turn every 3000 ms about its own centre (pivot 0.5, 0.5 of its size),
     * at a steady rate and without end until cancelled.
     */
    private fun startRotateAnim() {
        mAnim = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 3000
        }
        mAnim?.apply {
            interpolator = LinearInterpolator()
            fillAfter = true
            repeatCount = Animation.INFINITE
        }
        viewBinding.scanIv.startAnimation(mAnim)

    }


    override fun onDestroy() {
        super.onDestroy()
        mViewModel.releaseData()
        mAnim?.cancel()
    }

    override fun initListener() {
        // mAdapter is assigned only in initData, so this callback is attached only if initData has
        // already run. Otherwise the ?. call skips it.
        mAdapter?.setCallBack(object : ComCallBack<DeviceBean> {
            override fun onResult(data: DeviceBean) {
                val intent = Intent(this@AddDeviceActivity, AddByHandActivity::class.java)
                intent.putExtra("BlueToothData", data)
                startActivity(intent)
                finish()
            }
        })
        viewBinding.backIv.setOnClickListener { finish() }
        //手动连接
        viewBinding.handAddTv.setOnClickListener {
            startActivity(Intent(this@AddDeviceActivity, AddByHandActivity::class.java))
            finish()
        }
        //扫码连接
        viewBinding.scanTv.setOnClickListener {
            goToCamera()
        }
    }

    private fun goToCamera() {
        val cameraPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        )
        // Without camera permission, the custom dialog is shown first, and the system request
        // (code 1) is made only if the user accepts. With permission, the camera screen opens for
        // a result under code 250.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            showRequestPermissionDialog(
                1000,
                object : ComCallBack<Boolean> {
                    override fun onResult(data: Boolean) {
                        if (data) {
                            ActivityCompat.requestPermissions(
                                this@AddDeviceActivity,
                                arrayOf(Manifest.permission.CAMERA),
                                1
                            )
                        }
                    }
                })
        } else {
            startActivityForResult(Intent(this, CameraActivity::class.java), 250)
        }

    }

    private fun showRequestPermissionDialog(type: Int, callBack: ComCallBack<Boolean>) {
        LogUtil.LOGD("add device showPermission dlg")
        PermissionDialog(this, type, callBack).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 250 is handled. scanText is null if the extra
        // is missing, and it is forwarded as is.
        if (requestCode == 250 && resultCode == RESULT_OK) {
            val scanText = data?.getStringExtra("SCAN_RESULT")

            val intent = Intent(this@AddDeviceActivity, AddByHandActivity::class.java)
            intent.putExtra("SCAN_TEXT", scanText)
            startActivity(intent)
            finish()
        }
    }

}
