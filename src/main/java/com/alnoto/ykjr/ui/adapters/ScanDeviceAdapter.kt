/*
 * Shows scanned devices in a RecyclerView. Callers append each DeviceBean through addItem, which
 * redraws the whole list. Every bound row shows the same blood-sugar icon, the device name, and
 * the MAC as its description. Tapping a row passes that row's bean to the callback set by
 * setCallBack, and taps do nothing while no callback is set.
 */
package com.alnoto.ykjr.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.DeviceBean
import com.alnoto.ykjr.common.ComCallBack

class ScanDeviceAdapter:RecyclerView.Adapter<ScanDeviceAdapter.ScanDeviceViewHolder>() {


    private val mList = mutableListOf<DeviceBean>()

    /**
     * Duplicates are not filtered, so a device reported twice shows up as two rows.
     */
    fun addItem(bean:DeviceBean){
        mList.add(bean)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanDeviceViewHolder {
        return ScanDeviceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scan_device_item_layout,parent,false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ScanDeviceViewHolder, position: Int) {
        val bean = mList[position]
        holder.deviceIconIv.setImageResource(R.mipmap.blood_sugar_icon)
        holder.deviceNameTv.text = bean.name
        holder.deviceDescTv.text = bean.mac
        // The listener captures the bean itself rather than the position, so a tap reports exactly
        // the item bound into this holder.
        holder.itemView.setOnClickListener {
            mCallBack?.onResult(bean)
        }
    }

    inner class ScanDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var deviceIconIv: ImageView = itemView.findViewById(R.id.device_icon_iv)
        var deviceNameTv: TextView = itemView.findViewById(R.id.device_name_tv)
        var deviceDescTv: TextView = itemView.findViewById(R.id.device_desc_tv)
        var addTv: TextView = itemView.findViewById(R.id.add_tv)


    }

    private var mCallBack: ComCallBack<DeviceBean>? = null

    fun setCallBack(cb: ComCallBack<DeviceBean>) {
        this.mCallBack = cb
    }
}
