/*
 * Shows the first page of a welcome walkthrough by inflating the layout shared by the lead
 * fragments and putting the first lead image into its top ImageView.
 */
package com.garvira.air.proxy.vpn.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.garvira.air.proxy.vpn.R

/**
 * 欢迎引导页面
 */
class Lead1Fragment : Fragment() {
    /**
     * The layout is inflated with attachToRoot false because the fragment manager attaches the
     * returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 页面布局
        val view = inflater.inflate(R.layout.fragment_lead_all, container, false)
        val headIv: ImageView = view.findViewById(R.id.iv_frg_top)
        headIv.setImageResource(R.mipmap.image_lead_1)
        return view
    }
}
