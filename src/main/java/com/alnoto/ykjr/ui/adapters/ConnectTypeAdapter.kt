/*
 * Offers a fixed choice between two connection types, NFC and Bluetooth, as two rows that each
 * carry a selection mark. The chosen row is held in curSelIndex. A tap on a row stores that row's
 * position and redraws both rows, so only the tapped one shows as selected.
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

class ConnectTypeAdapter : RecyclerView.Adapter<ConnectTypeAdapter.ConnectTypeHolder>() {

    /**
     * This starts at 0, so the NFC row is selected until the user taps the other one; assigning it
     * from outside does not redraw the rows.
     */
    var curSelIndex = 0

    private fun setSelIndex(index: Int) {
        curSelIndex = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectTypeHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.connect_type_item_layout,
            parent,
            false
        )
        return ConnectTypeHolder(view)
    }

    override fun onBindViewHolder(holder: ConnectTypeHolder, position: Int) {
        // Position 1 is the Bluetooth row, and any other position, which here can only be 0, is
        // the NFC row.
        if (position == 1) {
            holder.titleTv.text = "蓝牙接入"
            holder.typeIv.setImageResource(R.mipmap.ic_connect_bluetooth)
        } else {
            holder.titleTv.text = "NFC接入"
            holder.typeIv.setImageResource(R.mipmap.ic_connect_nfc)
        }

        if (position == curSelIndex) {
            holder.stateIv.setImageResource(R.mipmap.ic_select_sel)
        } else {
            holder.stateIv.setImageResource(R.mipmap.ic_select_nor)
        }

        // Marks the whole row as selected in addition to swapping the state icon.
        holder.rootCl.isSelected = position == curSelIndex
        // The listener keeps the position from this binding, and that position stays correct
        // because the two rows never move.
        holder.rootCl.setOnClickListener {
            setSelIndex(position)
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    inner class ConnectTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootCl: ConstraintLayout = itemView.findViewById(R.id.select_root_cl)
        val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        val typeIv: ImageView = itemView.findViewById(R.id.type_iv)
        val stateIv: ImageView = itemView.findViewById(R.id.state_iv)
    }
}
