/*
 * Shows a list of ModeBean entries in a RecyclerView, drawing ad entries with a native ad layout
 * and the rest as text rows. onInitData replaces the list, getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it by holder class.
 * Taps on text rows go to mOnItemClickedListener, which must be set before the first tap.
 */
package com.garvira.air.proxy.vpn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.shadowsocks.bean.ModeBean
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.vh.NativeViewHolder

class ModeListAdapter(
    private val context: Context,
    private val isPurchase: Boolean,
) :
    BaseAdapter() {

    private val profiles = ArrayList<ModeBean>()
    private val TYPE_CONTENT = 18
    private val TYPE_TRANS = 19
    private val TYPE_AD = 20

    /**
     * Replaces every row at once: the list's elements are added to profiles, so adding to or
     * removing from the caller's list afterwards does not change the rows until this is called
     * again. An empty list clears the view.
     */
    fun onInitData(data: List<ModeBean>) {
        profiles.clear()
        profiles.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the entry's isAd flag decides the row kind.
        return if (profiles[position].isAd) {
            TYPE_AD
        } else {
            TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_TRANS) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_mode_list, parent, false)
            MyViewHolder(view)
        } else if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.native_custom_item, parent, false)
            NativeViewHolder(context, view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_mode_list, parent, false)
            MyViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.modeText.text = (profiles[position]).text
            // The click reports this binding's position and the shown mode text; the !! throws if
            // no listener has been set.
            holder.rootView.setOnClickListener {
                mOnItemClickedListener!!.onItemClick(
                    it,
                    position,
                    holder.modeText.text.toString()
                )
            }
        } else if (holder is NativeViewHolder) {
            // The entry's nativeAdBean is passed on together with the "Native_Mode" label.
            holder.handleNativeAd(profiles[position].nativeAdBean, "Native_Mode")
        }
    }

    /**
     * Both views are looked up once, when the row is created, so binding does not search the
     * layout again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: ConstraintLayout = itemView.findViewById(R.id.item_root)
        val modeText: TextView = itemView.findViewById(R.id.tv_mode)
    }
}
