/*
 * Lists DeviceResponse entries as selectable rows. bindDataList replaces the whole list,
 * setSelectIndex stores the id to highlight, and both redraw every row. While binding, a row
 * counts as selected when its id equals the stored id, which sets the root layout's selected state
 * and swaps the state icon. A tap does not change the selection; it only passes the row's item to
 * the callback, so the caller decides whether to call setSelectIndex.
 */
package com.alnoto.ykjr.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.common.ComCallBack

class SelectItemListAdapter : RecyclerView.Adapter<SelectItemListAdapter.SelectItemViewHolder>() {

    /**
     * 数据列表
     */
    private val mDataList = mutableListOf<DeviceResponse>()

    /**
     * 当前选中项的id
     */
    private var mCurSelectId = ""

    fun bindDataList(list: List<DeviceResponse>) {
        this.mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectIndex(id:String) {
        mCurSelectId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectItemViewHolder {
        return SelectItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.select_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: SelectItemViewHolder, position: Int) {

        holder.titleTv.text = mDataList[position].name
        holder.descTv.text = mDataList[position].companyName

        // The selected state lets the row's background react to selection, and it is set on every
        // bind because recycled holders keep the previous row's state.
        holder.rootCl.isSelected = mCurSelectId == mDataList[position].id

        if (mCurSelectId == mDataList[position].id){
            holder.stateIv.setImageResource(R.mipmap.ic_select_sel)
        }else{
            holder.stateIv.setImageResource(R.mipmap.ic_select_nor)
        }

        // The position captured at bind time indexes the list when the row is clicked, and the
        // full redraw after every list change keeps that index current.
        holder.itemView.setOnClickListener {
            mCallBack?.onResult(mDataList[position])
        }

    }


    private var mCallBack: ComCallBack<DeviceResponse>? = null

    fun setCallBack(cb: ComCallBack<DeviceResponse>) {
        this.mCallBack = cb
    }

    inner class SelectItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootCl: ConstraintLayout = itemView.findViewById(R.id.select_root_cl)

        val titleTv: TextView = itemView.findViewById(R.id.title_tv)

        val typeIv: ImageView = itemView.findViewById(R.id.type_iv)

        val descTv: TextView = itemView.findViewById(R.id.desc_tv)

        val stateIv: ImageView = itemView.findViewById(R.id.state_iv)

    }

}
