package com.garvira.air.proxy.vpn.vh

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.shadowsocks.database.NativeAdBean
import com.garvira.air.proxy.vpn.ad.NativeAdUtil

/**
 * A row that shows a native ad in its ad_frame; a bean without a loaded ad leaves the row empty.
 */
class NativeViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun handleNativeAd(nativeAdBean: NativeAdBean?, type: String) {
        val ad = nativeAdBean?.ad ?: return
        NativeAdUtil.inflateAdMobAd(ad, itemView, type)
    }
}
