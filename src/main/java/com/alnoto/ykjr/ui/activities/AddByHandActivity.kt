/*
 * Lets the user bind a device by typing or scanning its code and picking a device type. initData
 * fills the code field and loads the type list into mList, which gates both the type dialog and
 * the bind button. The dialog sets curSelDevice and bindType, which the bind click sends with the
 * code to startBindCurDevice; on success the screen closes and opens the success screen. The
 * camera arrow checks camera permission, then opens the scanner with request code 250, and its
 * result replaces the code field.
 */
package com.alnoto.ykjr.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.ActivityAddByHandBinding
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.DeviceTypeListDialog
import com.alnoto.ykjr.ui.dialogs.PermissionDialog
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.viewmodel.AddByHandViewModel
import com.luck.picture.lib.utils.ToastUtils

class AddByHandActivity : BaseActivity() {

    /**
     * Starts as "bt" and changes only when a type is confirmed in the dialog.
     */
    var bindType = "bt"

    private val mViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(AddByHandViewModel::class.java)
    }
    private lateinit var viewBinding : ActivityAddByHandBinding
    private var mDevice: DeviceBean?= null
    /**
     * Comes from the intent or the dialog; while null, binding falls back to the first entry of
     * mList.
     */
    private var curSelDevice :DeviceResponse?=null
    private var mSelectDialog: DeviceTypeListDialog?=null

    private val mList = mutableListOf<DeviceResponse>()

    override fun getContentView(): View {
        viewBinding = ActivityAddByHandBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {

        // The safe cast leaves mDevice null when the extra is missing or of another type.
        mDevice = intent.getSerializableExtra("BlueToothData") as? DeviceBean

        curSelDevice = intent.getSerializableExtra("DeviceResponse") as? DeviceResponse

        viewBinding.deviceTypeContentTv.text = curSelDevice?.name ?: ""

        val scanText = intent.getStringExtra("SCAN_TEXT")
        // A non-empty scan text wins over the device's mac; with neither, the field is set empty.
        if (!scanText.isNullOrEmpty()) viewBinding.deviceCodeContentEt.setText(scanText) else viewBinding.deviceCodeContentEt.setText(mDevice?.mac ?: "")

        mViewModel.loadDeviceList {
            if (it.isNotEmpty()) {
                // This replaces the name shown from the intent extra, but curSelDevice keeps its
                // value.
                viewBinding.deviceTypeContentTv.text = it[0].name
                viewBinding.deviceTypeContentTv.setTextColor(resources.getColor(R.color.b_1d))
                // Clearing first means a repeated load replaces the list rather than appending to
                // it.
                mList.clear()
                for (item in it) {
                    // elrenor devices are not offered for manual binding
                    if (item.sdkType !=  "elrenor" ) {
                        mList.add(item)
                    }
                }
            }
        }
    }

    override fun initListener() {

        viewBinding.backIv.setOnClickListener { finish() }
        viewBinding.deviceTypeCl.setOnClickListener { showSelectDialog() }
        viewBinding.codeArrowIv.setOnClickListener { goToCamera() }
        viewBinding.bindTv.setOnClickListener {
            // Empty until the load returns a non-empty list, and also empty if every loaded item
            // was elrenor.
            if (mList.isEmpty()) {
                ToastUtils.showToast(this@AddByHandActivity, "没有获取到设备列表，请检查网络")
                return@setOnClickListener
            }
            // The type picked in the dialog, else the first one offered.
            val chooseDevice = curSelDevice ?: mList[0]
            val sn = viewBinding.deviceCodeContentEt.text.toString()
            // A blank or whitespace-only code is ignored without a message, though a non-blank
            // code is sent untrimmed.
            if (sn.trim().isEmpty())return@setOnClickListener
            mViewModel.startBindCurDevice(sn,chooseDevice.id,this.bindType){isSuccess: Boolean, msg: String ->
                if (isSuccess) {
                    // The screen is finished before the success screen is started, so back does
                    // not return here.
                    this.finish()
                    startActivity(Intent(this,BindSuccessActivity::class.java))
                } else {
                    ToastUtils.showToast(this@AddByHandActivity, msg)
                }
            }
        }
    }

    private fun showSelectDialog(){
        // No dialog opens until a non-empty list has loaded.
        if (mList.isEmpty())return
        // A new dialog is built on each tap and given the current selection.
        mSelectDialog = DeviceTypeListDialog(this,mList)
        mSelectDialog?.curSelDevice = this.curSelDevice
        mSelectDialog?.setCallBack(object : DeviceTypeListDialog.DeviceCallBack{
            override fun confirmCallback(bean: DeviceResponse,type:Int) {
                this@AddByHandActivity.curSelDevice = bean
                viewBinding.deviceTypeContentTv.text = this@AddByHandActivity.curSelDevice?.name ?: ""
                if (bean.sdkType ==  "elrenor" ) {
                    // For elrenor devices the dialog's type picks the mode (0 means "nfc",
                    // anything else "bt"); every other sdkType binds over "bt".
                    bindType = if (type == 0) "nfc" else "bt"
                } else {
                    bindType = "bt"
                }
            }

        })
        mSelectDialog?.show()
    }

    private fun goToCamera(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showRequestPermissionDialog(1000,object : ComCallBack<Boolean> {
                override fun onResult(agreed: Boolean) {
                    // The system prompt (request code 1) is shown only after the user agrees in
                    // the explanation dialog, which is opened with type 1000.
                    if (agreed) ActivityCompat.requestPermissions(this@AddByHandActivity, arrayOf(Manifest.permission.CAMERA), 1)
                }
            })
        } else {
            // 250 is the request code checked in onActivityResult.
            startActivityForResult(Intent(this@AddByHandActivity, CameraActivity::class.java), 250)
        }
    }

    private fun showRequestPermissionDialog(type: Int, callBack: ComCallBack<Boolean>) {
        LogUtil.LOGD("add by hand showPermission dlg")
        PermissionDialog(this, type, callBack).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 250) {
            // Cancelled or other results leave the field as it is; a missing SCAN_RESULT extra
            // passes null, which empties the field.
            if (resultCode == Activity.RESULT_OK) viewBinding.deviceCodeContentEt.setText(data?.getStringExtra("SCAN_RESULT"))
        }
    }

}
