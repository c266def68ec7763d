/*
 * Shows a list of glucose readings, with each row giving its measure time and its value rounded to
 * two decimals plus an "mmol/L" suffix. Callers fill the shared mDataList through bindData, which
 * replaces it, or addData, which appends to it, and each binding draws connector lines between
 * rows.
 */
package com.alnoto.ykjr.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.ykjr.R
import com.alnoto.ykjr.beans.BloodSugarData
import java.math.BigDecimal
import java.math.RoundingMode

class CgmDataAdapter : RecyclerView.Adapter<CgmDataAdapter.CgmDataHolder>() {

    /**
     * This list is public and mutable, so changes made to it directly are not shown until the
     * adapter is notified.
     */
    val mDataList = mutableListOf<BloodSugarData>()

    fun bindData(list: List<BloodSugarData>) {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<BloodSugarData>) {
        mDataList.addAll(list)
        // A full refresh also rebinds the former last row, so its bottom line reappears once new
        // rows follow it.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CgmDataHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.cgm_data_item_layout,
            parent,
            false
        )
        return CgmDataHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: CgmDataHolder, position: Int) {
        holder.timeTv.text = mDataList[position].measureTime
        holder.valueTv.text = "${roundToTwoDecimalPlaces(mDataList[position].value)}mmol/L"

        // The first row hides its top line and the last row hides its bottom line, so a single row
        // hides both.
        holder.topLine.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.bottomLine.visibility = if (position == mDataList.size - 1) View.GONE else View.VISIBLE
    }


    /**
     * Rounds half up at two places, so 5.678 becomes 5.68, while 6.0 prints as "6.0" because the
     * result is a Float.
     */
    private fun roundToTwoDecimalPlaces(floatValue:Float): Float {
        val bigDecimal = BigDecimal(floatValue.toDouble())
        val roundedBigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP)
        return roundedBigDecimal.toFloat()
    }

    inner class CgmDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topLine: View = itemView.findViewById(R.id.top_line)
        val bottomLine: View = itemView.findViewById(R.id.bottom_line)
        val timeTv: TextView = itemView.findViewById(R.id.time_tv)
        val valueTv: TextView = itemView.findViewById(R.id.value_tv)
    }
}
