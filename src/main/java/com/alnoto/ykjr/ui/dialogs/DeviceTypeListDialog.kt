/*
 * Shows a dialog for picking a device type and then either binding a device by a typed or scanned
 * serial number or handing the choice to a caller. onCreate defaults the selection, fills the
 * device list and filters the serial field. Each pick updates curSelDevice and reruns
 * checkToShowAnimView, which switches between the serial-entry views and the connection-type list.
 * Confirm branches on the device's sdkType. Empty starts a bind through UserRepository and reports
 * progress via stateCallBack. Anything else dismisses and calls DeviceCallBack. setContent touches
 * viewBinding, so it works only after onCreate has run.
 */
package com.alnoto.ykjr.ui.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.DialogDeviceTypeListBinding
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.ui.activities.CameraActivity
import com.alnoto.ykjr.ui.adapters.ConnectTypeAdapter
import com.alnoto.ykjr.ui.adapters.SelectItemListAdapter
import com.alnoto.ykjr.utils.LogUtil
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceTypeListDialog(
    val activity: Activity,
    private val mList: List<DeviceResponse>
) : Dialog(activity) {

    private lateinit var viewBinding: DialogDeviceTypeListBinding
    private var mDeviceAdapter: SelectItemListAdapter? = null
    private var connectTypeAdapter: ConnectTypeAdapter? = null
    private var mCallBack: DeviceCallBack? = null
    /**
     * Public so a caller can preselect a device before show(); onCreate only replaces it with the
     * first list item when it is still null.
     */
    var curSelDevice: DeviceResponse? = null

    private var stateCallBack: ComCallBack<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogDeviceTypeListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // With an empty list the selection stays null, and confirm then does nothing in either
        // branch.
        if (curSelDevice == null && mList.isNotEmpty()) {
            curSelDevice = mList[0]
        }
        mDeviceAdapter = SelectItemListAdapter()
        viewBinding.deviceRv.layoutManager = LinearLayoutManager(context)
        mDeviceAdapter?.bindDataList(mList)
        viewBinding.deviceRv.adapter = mDeviceAdapter
        // The adapter marks the selection by id, so a device with a null id is matched against "".
        mDeviceAdapter?.setSelectIndex(curSelDevice?.id ?: "")
        // 仅保留字母和数字
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder()
            // Every character of the incoming text is kept or dropped; pasting "ab-12 C" yields
            // "ab12C".
            for (i in source) {
                if ((i in 'a'..'z') || (i in 'A'..'Z') || i.isDigit()) {
                    sb.append(i)
                }
            }
            return@InputFilter sb.toString()
        }
        // The length cap is applied to the already filtered text, limiting the field to 30
        // characters.
        viewBinding.codeEt.filters = arrayOf(filter, InputFilter.LengthFilter(30))
        // Sets the initial layout for the default selection; it must follow the binding inflate
        // above.
        checkToShowAnimView()
        connectTypeAdapter = ConnectTypeAdapter()
        viewBinding.typeRv.layoutManager = LinearLayoutManager(context)
        viewBinding.typeRv.adapter = connectTypeAdapter
        viewBinding.closeIv.setOnClickListener {
            dismiss()
        }
        viewBinding.scanIv.setOnClickListener {
            goToCamera()
        }
        viewBinding.confirmTv.setOnClickListener {
            // An empty sdkType with a real selection means the bind-by-serial flow; a null
            // selection also gives "" but is excluded by the second check.
            if ((curSelDevice?.sdkType
                    ?: "").isEmpty() && curSelDevice != null
            ) {// 绑定设备逻辑
                val content = viewBinding.codeEt.text.toString()
                if (content.isEmpty()) {
                    ToastUtils.showToast(context, "请输入设备序列号！")
                    return@setOnClickListener
                }
                // State codes sent to stateCallBack: 1 before the bind starts, 0 when it answers,
                // 2 after a successful bind has dismissed the dialog.
                stateCallBack?.onResult(1)
                startBindCurDevice(content) { success, msg ->
                    stateCallBack?.onResult(0)
                    if (success) {
                        ToastUtils.showToast(context, "绑定成功！")
                        dismiss()
                        stateCallBack?.onResult(2)
                    } else {
                        // The field's selected state plus the two error views mark the failure;
                        // checkToShowAnimView clears them when a device with an empty sdkType is
                        // picked.
                        viewBinding.codeEt.isSelected = true
                        viewBinding.errorIv.visibility = View.VISIBLE
                        viewBinding.errorMsgTv.visibility = View.VISIBLE
                        viewBinding.errorMsgTv.text = msg
                    }
                }
            } else if (curSelDevice != null && connectTypeAdapter != null) {
                // Reached for any non-empty sdkType, not only "elrenor", and sends the connection
                // adapter's current index as the type.
                dismiss()
                mCallBack?.confirmCallback(
                    curSelDevice!!,
                    connectTypeAdapter!!.curSelIndex
                )
            }
        }
        mDeviceAdapter?.setCallBack(object : ComCallBack<DeviceResponse> {
            override fun onResult(device: DeviceResponse) {
                curSelDevice = device
                mDeviceAdapter?.setSelectIndex(curSelDevice?.id ?: "")
                checkToShowAnimView()
            }

        })
    }

    fun setContent(content: String) {
        viewBinding.codeEt.setText(content)
    }

    private fun checkToShowAnimView() {
        val sdkType = curSelDevice?.sdkType ?: ""
        // An sdkType other than empty or "elrenor" leaves every view as it was.
        if (sdkType.isEmpty()) {
            viewBinding.typeRv.visibility = View.GONE
            viewBinding.titleTv2.visibility = View.GONE
            // Clears any error state left by an earlier failed bind.
            viewBinding.codeEt.isSelected = false
            viewBinding.codeCl.visibility = View.VISIBLE
            viewBinding.codeDescTv.visibility = View.VISIBLE
            viewBinding.titleTv3.visibility = View.VISIBLE
            viewBinding.errorIv.visibility = View.GONE
            viewBinding.errorMsgTv.visibility = View.GONE
        } else if (sdkType == "elrenor") {
            viewBinding.typeRv.visibility = View.VISIBLE
            viewBinding.titleTv2.visibility = View.VISIBLE
            viewBinding.codeCl.visibility = View.GONE
            viewBinding.codeDescTv.visibility = View.GONE
            viewBinding.titleTv3.visibility = View.GONE
        }
    }

    fun setStateCallback(cb: ComCallBack<Int>) {
        stateCallBack = cb
    }

    fun setCallBack(cb: DeviceCallBack) {
        mCallBack = cb
    }

    /**
     * bindType is the first entry of connectWay, so ["wifi","bt"] gives "wifi", and a null or
     * empty list falls back to "bt".
     */
    fun startBindCurDevice(serial: String, block: (Boolean, String) -> Unit) {
        val specId = curSelDevice?.id ?: ""

        val bindType = curSelDevice?.connectWay?.getOrNull(0) ?: "bt"

        // Runs on GlobalScope, so the bind continues even if the dialog is dismissed meanwhile.
        GlobalScope.launch {
            UserRepository.getInstance()
                .startBindCurDevice(
                    serial, "", bindType, specId, "", "",
                    block
                )
        }

    }

    interface DeviceCallBack {
        /**
         * type is ConnectTypeAdapter.curSelIndex at the moment confirm is tapped.
         */
        fun confirmCallback(bean: DeviceResponse, type: Int)
    }

    private fun showRequestPermissionDialog(type: Int, callBack: ComCallBack<Boolean>) {
        LogUtil.LOGD("main showPermission dlg")
        PermissionDialog(activity, type, callBack).show()
    }

    private fun goToCamera() {
        val cameraPermission = Manifest.permission.CAMERA

        if (ContextCompat.checkSelfPermission(
                activity,
                cameraPermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showRequestPermissionDialog(1007, object : ComCallBack<Boolean> {
                override fun onResult(agreed: Boolean) {
                    if (agreed) {
                        // The permission result goes to the activity; nothing here opens the
                        // camera after a grant, so the user taps scan again. A refusal in
                        // PermissionDialog does nothing.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(cameraPermission),
                            1
                        )
                    }
                }
            })
        } else {
            // 已经获得权限，可以拉起相机照相
            val intent = Intent(activity, CameraActivity::class.java)
            // The result for request code 250 is delivered to the activity, not to this dialog.
            activity.startActivityForResult(intent, 250)
        }
    }


}
