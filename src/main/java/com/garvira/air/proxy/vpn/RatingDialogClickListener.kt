/*
 * Dismisses the CustomDialog whose item was clicked, ignoring the view; a null dialog does
 * nothing.
 */
package com.garvira.air.proxy.vpn

import android.view.View
import com.garvira.air.proxy.vpn.widget.CustomDialog

class RatingDialogClickListener : CustomDialog.OnCustomDialogItemClickListener {

    override fun onCustomDialogItemClick(dialog: CustomDialog?, view: View?) {
        dialog?.dismiss()
    }
}
