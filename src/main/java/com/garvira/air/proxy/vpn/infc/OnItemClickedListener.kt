/*
 * Declares a list-item click callback carrying the clicked view, its position and a text.
 */
package com.garvira.air.proxy.vpn.infc

import android.view.View

interface OnItemClickedListener {
    fun onItemClick(view: View, position: Int, text: String)
}
