/*
 * Shows readings from a glucose monitoring device: the latest value with how long ago it was
 * taken, a paged list, and a chart for a chosen time range. On start, the device passed in the
 * intent chooses the Bluetooth or NFC setup path in the view model. That path's callbacks update
 * the connection views, open device dialogs, reload data once the state turns true, or ask for
 * activation and then run setup again. Paging is shared state: mPageNo on the view model is reset
 * to 1 before every full reload and raised for load-more. loadSugarData reads it to decide between
 * replacing and appending list data, and curSelIndex carries the selected range into every list
 * request.
 */
package com.alnoto.ykjr.ui.activities

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import com.elrenor.bloodSugar.model.BloodSugarEntity
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.databinding.ActivityCgmDetailBinding
import com.alnoto.ykjr.ui.adapters.CgmDataAdapter
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.ui.dialogs.ActiveDialog
import com.alnoto.ykjr.ui.dialogs.CgmDeviceDialog
import com.alnoto.ykjr.ui.dialogs.LoadingDialog
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.viewmodel.CgmDetailViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class CgmDetailActivity:BaseActivity() {

    /**
     * Created on first use by calling the factory's create directly, which makes a plain new
     * instance held by this activity object; onDestroy releases its data.
     */
    private val mViewModel: CgmDetailViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(CgmDetailViewModel::class.java)
    }
    lateinit var viewBinding: ActivityCgmDetailBinding
    private var mDevice: BindDeviceResponse?=null
    private var mDialog: CgmDeviceDialog?=null
    private var mLoadingDialog: LoadingDialog?=null
    override fun getContentView(): View {
        viewBinding = ActivityCgmDetailBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        // Null when the extra is absent; later uses then fall back to the "nfc" type and an empty
        // mac and serial.
        mDevice = intent?.getSerializableExtra("DeviceDetail") as BindDeviceResponse?
        mCgmAdapter = CgmDataAdapter()
        viewBinding.dataRv.adapter = mCgmAdapter
        viewBinding.dataRv.layoutManager = LinearLayoutManager(this)
        // Marks the first range button as selected to match curSelIndex's initial 0, without going
        // through setSelIndex and its reload.
        viewBinding.timeSplitTv4.isSelected = true
        // Data requests start before device setup, so stored readings are fetched whether or not
        // setup succeeds.
        startLoadData()
        startInitDevice()
    }

    private fun startInitDevice(){
        // A missing device or bindType defaults to the NFC path.
        val bindType: String = mDevice?.bindType ?: "nfc"
        checkToInit(
            bindType,
            block = {
                viewBinding.connectTv.visibility = View.VISIBLE
                viewBinding.smallIconIv.visibility = View.INVISIBLE
                viewBinding.stateTv.visibility = View.INVISIBLE
                viewBinding.descTv.text = "请每隔8小时内扫描一次设备获取数据，以免丢失数据。"

                when(it){
                    // Code 1 sets the connect label and opens the device dialog with type 0, code
                    // 2 swaps the connect label for the icon and state views, and code 3 opens the
                    // dialog with type 1; any other code leaves only the defaults set above.
                    1->{
                        viewBinding.connectTv.text = "扫描中"
                        showCgmDialog(0)
                    }
                    2->{
                        viewBinding.descTv.text = "打开手机蓝牙会自动连接设备，同步传输数据。"
                        viewBinding.connectTv.visibility = View.INVISIBLE
                        viewBinding.smallIconIv.visibility = View.VISIBLE
                        viewBinding.stateTv.visibility = View.VISIBLE

                    }
                    3->{
                        showCgmDialog(1)
                        viewBinding.connectTv.text = "扫描成功"
                    }
                }
            },
            firstBlock = {
                viewBinding.timeTv.text = timestampToMinutesAgo(it.timeCreate)
                viewBinding.valueTv.text = roundToTwoDecimalPlaces(it.bloodSugar).toString()
            },
            stateBlock = {
                if(it){
                    // 延迟1秒后重新获取数据
                    // Reloads the first page on the main thread one second after the state turns true.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Page 1 makes loadSugarData replace the list rather than append to it.
                        mViewModel.mPageNo = 1
                        startLoadData()
                    }, 1000)
                }
            },
            activeBlock = {
                // 设备需要激活
                showActiveDialog {
                    // The loading dialog opens before the activation request, and its callback
                    // dismisses it whatever the result.
                    showLoadingDialog()
                    startActiveDevice()
                }
            }
        )
    }

    private fun checkToInit(
        type: String,
        block: (Int)->Unit,
        firstBlock: (BloodSugarEntity)->Unit,
        stateBlock: (Boolean)->Unit,
        activeBlock: ()->Unit
    ) {

        // An empty mac forces the NFC path even for "bt"; for example, bindType "bt" with a null
        // macAddress calls initNfc with the serial.
        val mac: String = mDevice?.macAddress ?: ""
        val serial: String = mDevice?.serial ?: ""
        if (type == "bt" && mac.isNotEmpty()) {
            mViewModel.initBle(
                this@CgmDetailActivity,
                mac,
                block, firstBlock, stateBlock, activeBlock
            )
        } else {
            mViewModel.initNfc(
                this@CgmDetailActivity,
                serial, block, firstBlock, stateBlock, activeBlock
            )
        }
    }

    override fun initListener() {
        viewBinding.timeSplitTv4.setOnClickListener {
            setSelIndex(0)
        }
        viewBinding.timeSplitTv12.setOnClickListener {
            setSelIndex(1)
        }
        viewBinding.timeSplitTv24.setOnClickListener {
            setSelIndex(2)
        }
        viewBinding.timeSplitTvTotal.setOnClickListener {
            setSelIndex(3)
        }
        viewBinding.connectTv.setOnClickListener {
            val type: String = mDevice?.bindType ?: "nfc"
            val mac: String = mDevice?.macAddress ?: ""
            // Unlike setup, only result 1 is handled here; other results change nothing on screen.
            mViewModel.startConnectCurDevice(this@CgmDetailActivity, type, mac) {
                // 扫一扫
                if (it == 1) {
                    viewBinding.connectTv.text = "扫描中"
                    showCgmDialog(0)
                }
            }
        }
        viewBinding.backIv.setOnClickListener {
            finish()
        }

        viewBinding.refreshSrl.setRefreshHeader(ClassicsHeader(this))
        viewBinding.refreshSrl.setRefreshFooter(ClassicsFooter(this))

        // Pull-to-refresh restarts at page 1, and the list callback both calls finishRefresh(500)
        // and runs this block.
        viewBinding.refreshSrl.setOnRefreshListener {
            mViewModel.mPageNo = 1
            loadSugarData {
                it.finishRefresh()
            }
        }
        viewBinding.refreshSrl.setOnLoadMoreListener {
            // The page number rises before the request, so the callback's page check takes the
            // append branch.
            mViewModel.mPageNo += 1
            loadSugarData {
                it.finishLoadMore()
            }
        }
    }


    /**
     * Expects seconds, not milliseconds, and reports the largest whole unit. For example, 90
     * minutes ago gives 90 minutes, 1 hour and 0 days, so the hours text shows 1. Future
     * timestamps give negative differences and reach the last branch.
     */
    private fun timestampToMinutesAgo(timestamp: Long): String {
        val currentTime = System.currentTimeMillis()
        val timestampMillis = timestamp * 1000

        val diffMillis = currentTime - timestampMillis

        val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diffMillis)
        val diffHours = TimeUnit.MILLISECONDS.toHours(diffMillis)
        val diffDays = TimeUnit.MILLISECONDS.toDays(diffMillis)

        if (diffDays > 0) {
            return "$diffDays 天前"
        } else if (diffHours > 0) {
            return "$diffHours 小时前"
        } else if (diffMinutes > 0) {
            return "$diffMinutes 分钟前"
        } else {
            return "刚刚"
        }
    }

    /**
     * Rounds the float's exact double value HALF_UP to two places; for example, 5.678f becomes
     * 5.68.
     */
    private fun roundToTwoDecimalPlaces(floatValue: Float): Float {
        val bigDecimal = BigDecimal(floatValue.toDouble()).setScale(2, RoundingMode.HALF_UP)
        return bigDecimal.toFloat()
    }

    /**
     * Holds 0 to 3 for the four range buttons and is sent as the range to loadBloodSugarDataList.
     */
    private var curSelIndex: Int = 0
    private fun setSelIndex(index: Int) {
        curSelIndex = index
        viewBinding.timeSplitTv4.isSelected = (index == 0)
        viewBinding.timeSplitTv12.isSelected = (index == 1)
        viewBinding.timeSplitTv24.isSelected = (index == 2)
        viewBinding.timeSplitTvTotal.isSelected = (index == 3)
        mViewModel.mPageNo = 1
        // Plays the header animation without firing the refresh listener; startLoadData does the
        // load, and loadSugarData's finishRefresh(500) stops the animation.
        viewBinding.refreshSrl.autoRefreshAnimationOnly()
        startLoadData()
    }

    private fun startLoadData() {
        // The block is empty because the list callback already finishes the refresh or load-more.
        loadSugarData {  }
        val serial = mDevice?.serial ?: ""
        mViewModel.loadBloodNewData(
            serial
        ) {
            it?.let {
                viewBinding.timeTv.text =
                    timestampToMinutesAgo(CommonUtils.transTimeStrToMillSeconds(it.measureTime) / 1000)
                viewBinding.valueTv.text = roundToTwoDecimalPlaces(it.value).toString()
            }

        }
    }

    private var mCgmAdapter: CgmDataAdapter?=null
    private fun loadSugarData(block: () -> Unit){
        val serial = mDevice?.serial ?: ""
        mViewModel.loadBloodSugarDataList(
            serial,curSelIndex
        ){ data, model ->
            if(mViewModel.mPageNo == 1){
                viewBinding.refreshSrl.finishRefresh(500)
                mCgmAdapter?.bindData(data)
            }else{
                viewBinding.refreshSrl.finishLoadMore(500)
                mCgmAdapter?.addData(data)
            }

            // A null adapter counts as not empty, so the list stays visible.
            val isEmpty = mCgmAdapter?.mDataList?.isEmpty() == true
            if(isEmpty){
                viewBinding.noDataTv.visibility = View.VISIBLE
                viewBinding.refreshSrl.visibility = View.GONE
            }else{
                viewBinding.noDataTv.visibility = View.GONE
                viewBinding.refreshSrl.visibility = View.VISIBLE
            }
            // The chart is redrawn with every result, including load-more pages.
            viewBinding.chartView.aa_drawChartWithChartModel(model)
            block()
        }
    }

    private fun startActiveDevice(){
        mViewModel.startActiveDevice(this@CgmDetailActivity){
            mLoadingDialog?.dismiss()
            // On failure only the loading dialog closes, and setup is not rerun.
            if(it){
                // 激活成功，重新初始化
                startInitDevice()
            }
        }
    }

    private fun showCgmDialog(type: Int){
        // At most one device dialog is kept; the previous one is dismissed before the reference is
        // replaced.
        mDialog?.dismiss()
        mDialog = CgmDeviceDialog(type, this)
        mDialog!!.show()
    }

    private fun showActiveDialog(block: ()->Unit){
        ActiveDialog(this, block).show()
    }

    private fun showLoadingDialog(){
        mLoadingDialog?.dismiss()
        mLoadingDialog = LoadingDialog("设备激活中...", this)
        mLoadingDialog!!.show()
    }

    override fun onResume() {
        super.onResume()
        // Any exception from resuming NFC is caught and ignored, so onResume always completes.
        try{
            ElreNorManage.getInstance().onResumeNFC()
        }catch (e: Exception){}
    }

    override fun onPause() {
        super.onPause()
        try{
            ElreNorManage.getInstance().onPauseNFC()
        }catch (e: Exception){}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's data after the base class's destroy handling.
        mViewModel.releaseAllData()
    }
}
