/*
 * Lists a user's bound devices: a fixed blood pressure row first, then one row for each other
 * device, then an add-device row. addDataList splits the incoming list by detectionType and keeps
 * blood pressure devices apart, so they only feed the summary text of the first row.
 * getItemViewType and getItemCount both depend on this layout, and onBindViewHolder maps list
 * positions back to mList by shifting them by one. Taps are passed out through the two callbacks
 * set by setOnItemClick and setOpenBleCallback, and a tap on the first row reports null instead of
 * a device.
 */
package com.alnoto.ykjr.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.utils.LogUtil

class MyDeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the devices that are not blood pressure devices, shown one per row from position 1.
     */
    private val mList = mutableListOf<BindDeviceResponse>()
    /**
     * Holds the devices whose detectionType contains "bp"; these never get rows of their own.
     */
    private val mBpList = mutableListOf<BindDeviceResponse>()
    private var mOnItemClick: ComCallBack<BindDeviceResponse>? = null
    private var mCallback: ComCallBack<Boolean>? = null

    fun addDataList(list: List<BindDeviceResponse>) {
        mList.clear()
        mBpList.clear()
        list.forEach {
            // A null detectionType does not count as "bp", so such a device lands in mList.
            if (it.detectionType?.contains("bp") == true) {
                mBpList.add(it)
            } else {
                mList.add(it)
            }
        }
        notifyDataSetChanged()
    }


    /**
     * View type 2 is the blood pressure row, 1 is the add-device row and 0 is a device row. With
     * three devices, position 0 is type 2, positions 1 to 3 are type 0 and position 4 is type 1;
     * with no devices, only positions 0 and 1 exist.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 2 //血压计设置
        }
        if (mList.isNotEmpty()) {
            //有血糖设备的场景
            if (position == mList.size + 1) {
                //一个新增设备入口
                return 1
            }
        } else {
            //无血糖设备的场景
            if (position == 1) {
                return 1
            }
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.no_device_item_layout,
                parent,
                false
            )
            return NoDeviceViewHolder(view)
        }
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.add_device_item_layout,
                parent,
                false
            )
            AddDeviceViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.my_device_item_layout,
                parent,
                false
            )
            MyDeviceViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // Two extra rows, the blood pressure row and the add-device row, always surround the
        // device rows.
        return mList.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyDeviceViewHolder) {
            LogUtil.LOGD("detail...>$position")
            // Subtracting one skips the blood pressure row at position 0.
            val data = mList[position - 1]
            val serialNo = data.serial
            holder.deviceNameTv.text = "${data.name} ($serialNo)"
            // Any bindType other than "nfc", including null, is shown as a Bluetooth binding.
            if (data.bindType == "nfc") {
                holder.deviceDescTv.text = "NFC绑定"
            } else {
                holder.deviceDescTv.text = "蓝牙绑定"
            }
            holder.deviceIconIv.setImageResource(R.mipmap.blood_sugar_icon)
            holder.itemView.setOnClickListener {
                mOnItemClick?.onResult(data)
            }
        } else if (holder is AddDeviceViewHolder) {
            // Only the text view reacts to taps, not the whole row, and a tap reports true through
            // the Bluetooth callback.
            holder.addDeviceTv.setOnClickListener {
                mCallback?.onResult(true)
            }
        } else if (holder is NoDeviceViewHolder) {
            if (mBpList.isNotEmpty()) {
                holder.deviceNameTv.text = "血压记录"
                holder.deviceDescTv.visibility = View.VISIBLE
                // Lists at most two serials: one device gives one line, two devices give two
                // lines, and three or more give the first two serials followed by an ellipsis
                // line.
                holder.deviceDescTv.text =
                    when (mBpList.size) {
                        1 -> {
                            "设备：血压计A，设备编号：${mBpList[0].serial}"
                        }

                        2 -> {
                            "设备：血压计A，设备编号：${mBpList[0].serial}\n设备：血压计B，设备编号：${mBpList[1].serial}"
                        }

                        else -> "设备：血压计A，设备编号：${mBpList[0].serial}\n" +
                                "设备：血压计B，设备编号：${mBpList[1].serial}\n……"

                    }
            } else {
                // With no blood pressure devices, the row offers manual blood pressure entry and
                // hides its description.
                holder.deviceNameTv.text = "手动记录血压（无设备）"
                holder.deviceDescTv.visibility = View.GONE
            }

            // This row stands for blood pressure records rather than for one device, so the item
            // listener receives null.
            holder.itemView.setOnClickListener {
                mOnItemClick?.onResult(null)
            }
        }
    }


    fun setOnItemClick(cb: ComCallBack<BindDeviceResponse>) {
        mOnItemClick = cb
    }

    fun setOpenBleCallback(cb: ComCallBack<Boolean>) {
        mCallback = cb
    }

    inner class MyDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceIconIv: ImageView = itemView.findViewById(R.id.device_icon_iv)
        var deviceNameTv: TextView = itemView.findViewById(R.id.device_name_tv)
        var deviceDescTv: TextView = itemView.findViewById(R.id.device_desc_tv)
    }

    inner class AddDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addDeviceTv: TextView = itemView.findViewById(R.id.add_device_tv)
    }

    inner class NoDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceIconIv: ImageView = itemView.findViewById(R.id.device_icon_iv)
        var deviceNameTv: TextView = itemView.findViewById(R.id.device_name_tv)
        var deviceDescTv: TextView = itemView.findViewById(R.id.device_desc_tv)
        var unbindTv: TextView = itemView.findViewById(R.id.unbind_tv)
    }

}
