/*
 * Shows the user's bound devices and lets them add new ones, either by reading a sensor over NFC
 * or by scanning over Bluetooth. initData fills the list, asks openBle to start a background
 * Bluetooth scan, loads the device types for the add dialog and registers NFC listeners on the
 * shared singleton manager. Adding goes from goToAddView to the type dialog, then to the NFC guide
 * dialog or CgmScanActivity. NFC readings bind a device only while the guide dialog is open with a
 * spec id set. Scanned codes return through onActivityResult into that dialog. The flags isOnStop,
 * isShowConnectDialog and curSpecId, and the pending device fields, carry state between these
 * callbacks.
 */
package com.alnoto.ykjr.ui.activities

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.InterfaceShare.DeviceBloodSugarMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceReadFailureMessageListener
import com.elrenor.bloodSugar.InterfaceShare.DeviceSensorActivateListener
import com.elrenor.bloodSugar.enums.NFCReadType
import com.elrenor.bloodSugar.model.DeviceEntity
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.ble.BluetoothHelper
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.ActivityDeviceListBinding
import com.alnoto.ykjr.ui.adapters.MyDeviceListAdapter
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.DeviceTypeListDialog
import com.alnoto.ykjr.ui.dialogs.GuideDialog
import com.alnoto.ykjr.ui.dialogs.LoadingDialog
import com.alnoto.ykjr.ui.dialogs.PermissionDialog
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.utils.SpUtils
import com.alnoto.ykjr.viewmodel.DeviceListViewModel
import com.luck.picture.lib.utils.ToastUtils
import java.net.URLDecoder

class DeviceListActivity : BaseActivity() {
    private var mAdapter: MyDeviceListAdapter? = null
    /**
     * Type chosen in the add dialog; goToScanActivity passes it to CgmScanActivity and then clears
     * it.
     */
    private var mCurScanDevice: DeviceResponse? = null
    /**
     * Bound device whose screen should open after a permission grant; onRequestPermissionsResult
     * reads it and resets it to null.
     */
    private var mPendingDetail: BindDeviceResponse? = null
    var mGuideDialog: GuideDialog? = null
    /**
     * True only from showGuideDialog until that dialog is dismissed; NFC readings outside this
     * window are ignored.
     */
    private var isShowConnectDialog = false
    private var mNfcDeviceEntity: DeviceEntity? = null
    private var mPermissionDialog: PermissionDialog? = null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * These three listeners are assigned in initCgmNfc; onDestroy reads them to unregister, so
     * initData must have run first.
     */
    private lateinit var failureListener: DeviceReadFailureMessageListener
    private lateinit var deviceListener: DeviceBloodSugarMessageListener
    private lateinit var sensorListener: DeviceSensorActivateListener

    private lateinit var viewBinding: ActivityDeviceListBinding
    /**
     * Built by calling the factory directly rather than through a ViewModelProvider owner, so each
     * activity instance gets its own view model.
     */
    private val mViewModel: DeviceListViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(DeviceListViewModel::class.java)
    }

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult.
     */
    private val permissionRequestCode = 521
    private val REQUEST_ENABLE_BT = 522

    private var mSelectDialog: DeviceTypeListDialog? = null
    /**
     * Filled asynchronously by loadDeviceTypeList and handed to each new DeviceTypeListDialog.
     */
    private val mDeviceTypeList = mutableListOf<DeviceResponse>()
    /**
     * Spec id of the type picked for NFC pairing; it stays empty until the guide dialog is shown,
     * and NFC data is dropped while it is empty.
     */
    private var curSpecId = ""

    override fun getContentView(): View {
        viewBinding = ActivityDeviceListBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        mAdapter = MyDeviceListAdapter()
        viewBinding.deviceListRv.adapter = mAdapter
        viewBinding.deviceListRv.layoutManager = LinearLayoutManager(this)

        LogUtil.LOGD("start load bind device list")
        // With needRequest false, a missing Bluetooth permission skips the scan silently. If
        // Bluetooth is off, the enable request returns to onActivityResult, which then opens the
        // add dialog.
        openBle(0, null, false)

        loadDeviceTypeList()

        initCgmNfc()
    }

    private fun initCgmNfc() {
        // Only logs failures; it logs nothing once the activity has stopped.
        failureListener = DeviceReadFailureMessageListener { message, deviceType ->
            if (isOnStop) {
                return@DeviceReadFailureMessageListener
            }
            LogUtil.LOGD("DeviceListActivity failure> $message...>${deviceType.name}")
        }

        // Three guards must pass before binding: a spec id is set, the guide dialog is showing,
        // and the activity is not stopped.
        deviceListener = DeviceBloodSugarMessageListener { data ->
            if (curSpecId.isEmpty()) {
                return@DeviceBloodSugarMessageListener
            }
            if (!isShowConnectDialog) {
                LogUtil.LOGD(" no connect dialog")
                return@DeviceBloodSugarMessageListener
            }
            if (isOnStop) {
                return@DeviceBloodSugarMessageListener
            }
            mNfcDeviceEntity = data
            LogUtil.LOGD("DeviceListActivity device data >${data.print}")
            // Binds with the sensor serial (empty when the reading has none), the chosen spec id
            // and the "nfc" mode. Dismissing the guide dialog on success also resets
            // isShowConnectDialog through its dismiss listener.
            mViewModel.startBindCurDevice(mNfcDeviceEntity?.sensorSerialNumber ?: "", curSpecId, "nfc", "") { isSucceed,msg ->
                if (isSucceed){
                    ToastUtils.showToast(this,"绑定成功！")
                    loadDataList()
                    mGuideDialog?.dismiss()
                }else{
                    ToastUtils.showToast(this,msg)
                }
                LogUtil.LOGD("startBindCurDevice> $isSucceed $msg")
            }
        }

        // Activation results only produce toasts, and only while the activity is not stopped.
        sensorListener = object : DeviceSensorActivateListener {
            override fun onActivateStatus(success: Boolean) {
                LogUtil.LOGD("探头激活结果> $success")
                if (isOnStop) {
                    return
                }
                if (success) {
                    ToastUtils.showToast(this@DeviceListActivity, "探头激活成功！")
                }
            }

            override fun onFailure(error: String) {
                LogUtil.LOGD("探头激活异常信息> $error")
                if (isOnStop) {
                    return
                }
                ToastUtils.showToast(this@DeviceListActivity, "探头激活失败，请重试！")
            }
        }

        // Enables card reading, starts NFC reader mode on this activity, turns on vibration, then
        // registers the listeners that onDestroy removes.
        ElreNorManage.getInstance()
            .enableAbbottNFCReadData()
        ElreNorManage.getInstance()
            .initNFC(this, NFCReadType.onCardReader)  //NFC开启，启动等待NFC

        ElreNorManage.getInstance()
            .setNfcPhoneVibrate(true)  //开启NFC振动功能

        ElreNorManage.getInstance()
            .addDeviceReadFailureMessageListener(failureListener)

        ElreNorManage.getInstance()
            .addDeviceBloodSugarMessageListener(deviceListener)

        ElreNorManage.getInstance()
            .addDeviceSensorActivateListener(sensorListener)
    }

    override fun onResume() {
        super.onResume()
        // Exceptions from resuming NFC are swallowed, so the list still reloads.
        try {
            ElreNorManage.getInstance().onResumeNFC()
        } catch (_: Exception) {
        }

        // Reloading on every resume refreshes the list after returning from the detail, add or web
        // screens.
        loadDataList()
        isOnStop = false
    }

    /**
     * Set in onStop and cleared at the end of onResume, so listener callbacks still run between
     * onPause and onStop.
     */
    private var isOnStop = false
    override fun onPause() {
        super.onPause()
        try {
            ElreNorManage.getInstance().onPauseNFC()
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        isOnStop = true
    }

    /**
     * Appends without clearing; it is called once, from initData.
     */
    private fun loadDeviceTypeList() {
        mViewModel.loadDeviceTypeList {
            mDeviceTypeList.addAll(it)
        }
    }

    /**
     * The unbind entry is visible only when at least one device is bound.
     */
    fun loadDataList() {
        mViewModel.loadBindDeviceList({
            if (it.isNotEmpty()) {
                viewBinding.unbindTv.visibility = View.VISIBLE
            } else {
                viewBinding.unbindTv.visibility = View.GONE
            }
            mAdapter?.addDataList(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the actual Bluetooth state instead of resultCode, then opens the add dialog.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (BluetoothHelper.checkBleOpenState()) {
                goToAddView()
            }
        } else if (requestCode == 250 && resultCode == RESULT_OK) {
            val scanResult = data?.getStringExtra("SCAN_RESULT") ?: ""
            LogUtil.LOGD("scan result..>$scanResult")
            // For http results, a "serial" query parameter wins. Otherwise the query text from the
            // first "86" is used, e.g. "...?code=8612345" gives "8612345". Any non-http text is
            // passed to the dialog unchanged.
            if (scanResult.startsWith("http")) {
                val deviceId = extractSerialNumber(scanResult) ?: ""
                if (deviceId.isNotEmpty()) {
                    mSelectDialog?.setContent(deviceId)
                } else {
                    val index = scanResult.indexOf('?')
                    if (index != -1) {
                        val query = scanResult.substring(index + 1)
                        val serial = extractFrom86(query)
                        if (serial.isNotEmpty()) {
                            mSelectDialog?.setContent(serial)
                        } else {
                            ToastUtils.showToast(this, "请扫描正确的设备条形码或二维码！")
                        }
                    } else {
                        ToastUtils.showToast(this, "请扫描正确的设备条形码或二维码！")
                    }
                }
            } else {
                mSelectDialog?.setContent(scanResult)
            }
        }
    }

    // Returns the part of the input from the first "86" on, or "" if there is none.
    fun extractFrom86(input: String): String {
        val index = input.indexOf("86")
        return if (index != -1) {
            input.substring(index)
        } else {
            ""
        }
    }

    /**
     * Takes the text after the first "?" (up to any second "?"), splits it on "&", skips pieces
     * without "=", and URL-decodes the first "serial" value. For example, "...?a=1&serial=X%2B1"
     * gives "X+1". A missing query or a malformed escape returns null.
     */
    fun extractSerialNumber(url: String): String? {
        return try {
            val paramsPart = url.split("?").getOrNull(1) ?: return null
            for (param in paramsPart.split("&")) {
                val (key, value) = param.split("=", limit = 2).takeIf { it.size == 2 } ?: continue
                if (key == "serial") return URLDecoder.decode(value, "UTF-8")
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan and removes the three NFC listeners added in initCgmNfc, so the shared
        // manager no longer calls back into this destroyed screen.
        mViewModel.stopScan()
        ElreNorManage.getInstance()
            .removeDeviceReadFailureMessageListener(failureListener)

        ElreNorManage.getInstance()
            .removeDeviceBloodSugarMessageListener(deviceListener)

        ElreNorManage.getInstance()
            .removeDeviceSensorActivateListener(sensorListener)
    }

    override fun initListener() {
        // Opens the unbind web page for the current patient id.
        viewBinding.unbindTv.setOnClickListener {
            val url =
                "https://health-portal.example/health/patient/device/unbind?patientId=${SpUtils.curUserPatientId}"
            CommonWebActivity.startWebActivity(this, "", url)

        }
        // The Boolean argument is ignored; the callback always opens the add dialog.
        mAdapter?.setOpenBleCallback(object : ComCallBack<Boolean> {
            override fun onResult(open: Boolean) {
                goToAddView()
            }
        })
        // A null item opens the blood pressure web page, and a "5g" device opens its web detail
        // page by id. Any other device opens its native screen through openBle, which may first
        // ask for permission.
        mAdapter?.setOnItemClick(object : ComCallBack<BindDeviceResponse> {
            override fun onResult(data: BindDeviceResponse?) {
                if (data == null) {
                    CommonWebActivity.startWebActivity(
                        this@DeviceListActivity,
                        "",
                        "https://health-portal.example/health/patient/yk/blood/pressure"
                    )
                } else if (data.bindType == "5g") {
                    val url =
                        "https://health-portal.example/health/patient/device/${data.id}/detail"
                    LogUtil.LOGD("FyDemo", "url..>$url")
                    CommonWebActivity.startWebActivity(
                        this@DeviceListActivity,
                        "",
                        url
                    )
                } else {
                    openBle(2, data, true)
                }
            }
        })

        viewBinding.backIv.setOnClickListener {
            finish()
        }
    }

    /**
     * Requests the permission set for the running SDK level, but only after the user agrees in the
     * explanatory dialog.
     */
    private fun requestPermission() {
        val permissionList = mutableListOf<String>()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT)
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN)
            permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE)
        } else {
            permissionList.add(Manifest.permission.BLUETOOTH)
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN)
        }
        showRequestPermissionDialog(1006, object : ComCallBack<Boolean> {
            override fun onResult(agreed: Boolean) {
                if (agreed) {
                    LogUtil.LOGD("request ble permission.. ")
                    ActivityCompat.requestPermissions(
                        this@DeviceListActivity,
                        permissionList.toTypedArray(),
                        permissionRequestCode
                    )
                }
            }
        })
    }

    /**
     * Does nothing while a permission dialog is already showing, so repeated taps don't stack
     * dialogs.
     */
    private fun showRequestPermissionDialog(type: Int, callBack: ComCallBack<Boolean>) {
        LogUtil.LOGD("device list showPermission dlg")
        if (mPermissionDialog != null && mPermissionDialog!!.isShowing) {
            return
        }
        mPermissionDialog = PermissionDialog(this, type, callBack)
        mPermissionDialog?.show()
    }

    /**
     * Checks a single permission: BLUETOOTH_CONNECT on Android 12 and later, BLUETOOTH below. The
     * other requested permissions don't affect the result.
     */
    private fun checkBleScanPermission(): Boolean {
        val blePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.BLUETOOTH
        }
        val hasPermission = ActivityCompat.checkSelfPermission(
            this,
            blePermission
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            LogUtil.LOGD("startScanBleDevice  no permission ")
            return false
        }
        return true
    }

    /**
     * type 0 starts a scan. Any other type opens the add dialog when data is null, or the device's
     * screen otherwise. When Bluetooth is off, every type sends an enable request whose result
     * opens the add dialog.
     */
    private fun openBle(type: Int, data: BindDeviceResponse?, needRequest: Boolean) {
        if (!checkBleScanPermission()) {
            if (needRequest) {
                // The tapped device's screen opens once the permission is granted.
                mPendingDetail = data
                requestPermission()
            }
            return
        }

        if (BluetoothHelper.checkBleOpenState()) {
            if (type != 0) {
                if (data == null) {
                    goToAddView()
                } else {
                    // Only sdkType "elrenor" opens CgmDetailActivity; any other value, including a
                    // null specInfo, opens BandDetailActivity.
                    if (data.specInfo?.sdkType == "elrenor") {
                        val intent = Intent(this, CgmDetailActivity::class.java)
                        intent.putExtra("DeviceDetail", data)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, BandDetailActivity::class.java)
                        intent.putExtra("DeviceDetail", data)
                        startActivity(intent)
                    }
                }
            } else {
                mViewModel.startScan(this)
            }
        } else {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission is checked again here rather than trusting grantResults, and the pending
        // device is cleared before use so a later grant cannot reopen it.
        if (requestCode == permissionRequestCode) {
            LogUtil.LOGD("permissionRequestCode  no permission >${checkBleScanPermission()}<openState>${BluetoothHelper.checkBleOpenState()}")
            val detail = mPendingDetail
            mPendingDetail = null
            // After a grant, a tapped device opens its screen; else the scan screen opens only if
            // Bluetooth is already on.
            if (checkBleScanPermission() && detail != null) {
                openBle(2, detail, false)
            } else if (checkBleScanPermission() && BluetoothHelper.checkBleOpenState()) {
                goToScanActivity()
            }
        }
    }

    private fun goToAddView() {
        showSelectDialog()
    }

    /**
     * Each call builds a new dialog and replaces mSelectDialog, so scan results always go to the
     * latest one.
     */
    private fun showSelectDialog() {
        mSelectDialog = DeviceTypeListDialog(this, mDeviceTypeList)
        mSelectDialog?.setCallBack(object : DeviceTypeListDialog.DeviceCallBack {
            // For elrenor, type 0 pairs over NFC through the guide dialog, and any other type
            // scans over Bluetooth. Other sdk types go to AddDeviceActivity. A null bean.id
            // throws.
            override fun confirmCallback(bean: DeviceResponse, type: Int) {
                // Stored before branching so goToScanActivity still has it after a permission
                // round trip.
                mCurScanDevice = bean
                if (bean.sdkType == "elrenor") {
                    if (type == 0) {
                        showGuideDialog(bean.id!!)
                    } else {
                        if (!checkBleScanPermission()) {
                            // Cleared so the permission result takes the scan path rather than
                            // opening an earlier tapped device.
                            mPendingDetail = null
                            requestPermission()
                            return
                        }
                        goToScanActivity()
                    }
                } else {
                    startActivity(Intent(this@DeviceListActivity, AddDeviceActivity::class.java))
                }
            }
        })
        mSelectDialog?.setStateCallback(object : ComCallBack<Int> {
            override fun onResult(state: Int) {
                // State 1 shows the loading dialog, state 2 reloads the list, and any other state
                // dismisses the loading dialog.
                when (state) {
                    1 -> {
                        showLoadingDialog()
                    }

                    2 -> {
                        loadDataList()
                    }

                    else -> {
                        mLoadingDialog?.dismiss()
                    }
                }
            }
        })
        mSelectDialog?.show()
    }

    /**
     * A second call without a new selection would send a null extra, because the field is cleared
     * here.
     */
    private fun goToScanActivity() {
        val intent = Intent(this, CgmScanActivity::class.java)
        intent.putExtra("DeviceResponse", mCurScanDevice)
        startActivity(intent)
        mCurScanDevice = null
    }

    /**
     * The dismiss listener is set, and the flag raised, before show, so NFC data is accepted
     * exactly while the dialog is up.
     */
    private fun showGuideDialog(specId: String) {
        curSpecId = specId
        mGuideDialog = GuideDialog(this)
        mGuideDialog?.setOnDismissListener {
            isShowConnectDialog = false
            LogUtil.LOGD("nfc dialog dismiss")
        }
        LogUtil.LOGD("nfc dialog show..>$curSpecId")
        isShowConnectDialog = true
        mGuideDialog?.show()
    }

    private fun showLoadingDialog() {
        // The previous loading dialog is dismissed first, so a replaced one is not left showing
        // without a reference.
        mLoadingDialog?.dismiss()
        mLoadingDialog =
            LoadingDialog("设备绑定中...", this)
        mLoadingDialog?.show()
    }

    private fun startToBindCurDevice() {
    }
}
