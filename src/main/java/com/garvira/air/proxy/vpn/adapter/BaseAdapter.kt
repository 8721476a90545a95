/*
 * RecyclerView adapter base holding one item-click listener, settable only through
 * setOnItemClickedListener; a later call replaces the earlier listener.
 */
package com.garvira.air.proxy.vpn.adapter

import androidx.recyclerview.widget.RecyclerView

import com.garvira.air.proxy.vpn.infc.OnItemClickedListener

abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnItemClickedListener: OnItemClickedListener? = null
        private set

    open fun setOnItemClickedListener(mOnItemClickListener: OnItemClickedListener) {
        this.mOnItemClickedListener = mOnItemClickListener
    }
}
