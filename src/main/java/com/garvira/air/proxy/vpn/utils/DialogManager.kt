/*
 * Builds, shows and returns the app's CustomDialog popups, each wired to a listener the caller
 * supplies. Every builder runs the same sequence: construct with a layout and an id array, attach
 * the listener, set the width from App's window width, show, disable dismissal on outside touch,
 * then fill in or look up child views. Most of them also call setKeyDownForbid(true). The routing
 * dialog reads the saved choice from MMKV, and the rating dialog reacts to the star value itself.
 */
package com.garvira.air.proxy.vpn.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.MainActivity
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.widget.CustomDialog

object DialogManager {
    /**
     * 规则选择弹窗
     */
    fun showRouteSelectDialog(
        context: Context,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val customDialog = CustomDialog(context, R.layout.dialog_route_select,
            intArrayOf(R.id.tv_smart, R.id.tv_global, R.id.v_check_smart, R.id.v_check_global),
            false, 2)
        customDialog.setOnDialogItemClickListener(dialogListener)
        // Integer division: a window width of 1080 gives 960; the other dialogs here use the same 8/9
        // width, except the rating dialog.
        customDialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        customDialog.show()
        customDialog.setIsDismissTouchOut(false)

        // 1 = smart routing, 2 = global routing
        val lastSelect = MMKVManager.readInt("routing_check", 1)

        val smartCheck: View = customDialog.findViewById(R.id.v_check_smart)
        val globalCheck: View = customDialog.findViewById(R.id.v_check_global)
        // Both marks are hidden first, so a stored value other than 1 or 2 shows neither one; for
        // example, 3 leaves both GONE.
        smartCheck.visibility = View.GONE
        globalCheck.visibility = View.GONE
        when (lastSelect) {
            1 -> smartCheck.visibility = View.VISIBLE
            2 -> globalCheck.visibility = View.VISIBLE
        }

        return customDialog
    }

    /**
     * Unlike the routing dialog, this one also calls setKeyDownForbid(true), and it needs no
     * follow-up view setup after show.
     */
    fun showDisconnectedDialog(
        context: Context,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val customDialog = CustomDialog(context, R.layout.dialog_disconnect_tip,
            intArrayOf(R.id.tv_disconnected, R.id.tv_cancel))
        customDialog.setOnDialogItemClickListener(dialogListener)
        customDialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        customDialog.show()
        customDialog.setIsDismissTouchOut(false)
        customDialog.setKeyDownForbid(true)
        return customDialog
    }

    fun showSpeedTestDialog(
        context: Context, text: String,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val customDialog = CustomDialog(context, R.layout.dialog_speed_test,
            intArrayOf(R.id.tv_text, R.id.tv_retry, R.id.tv_details))
        customDialog.setOnDialogItemClickListener(dialogListener)
        customDialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        customDialog.show()
        customDialog.setIsDismissTouchOut(false)
        customDialog.setKeyDownForbid(true)

        val tvTitle = customDialog.findViewById<TextView>(R.id.tv_text)
        // The text is put into the string resource's format placeholder. If the resource had no
        // placeholder, String.format would drop the extra argument.
        val res = context.getString(R.string.connection_speed_tested)
        val content = String.format(res, text)
        tvTitle.text = content

        return customDialog
    }

    fun showRetryDialog(
        context: Context,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val dialog = CustomDialog(context, R.layout.dialog_retry,
            intArrayOf(R.id.tv_retry, R.id.tv_cancel))
        dialog.setOnDialogItemClickListener(dialogListener)
        dialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        dialog.show()
        dialog.setIsDismissTouchOut(false)
        dialog.setKeyDownForbid(true)
        return dialog
    }

    //弹窗提示
    fun showRateUsDialog(
        context: Context,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val customDialog = CustomDialog(context, R.layout.dialog_rating,
            intArrayOf(R.id.appCompatRatingBar, R.id.iv_close), false, 2)
        customDialog.setOnDialogItemClickListener(dialogListener)
        // Unlike the other dialogs, this one takes the full window width.
        customDialog.setDialogWidth(App.instance.getWindowWidth())
        customDialog.show()
        customDialog.setIsDismissTouchOut(false)
        customDialog.setKeyDownForbid(true)
        // The cast relies on views[0] being the view for appCompatRatingBar, the first id in the
        // array passed to the constructor.
        val rateBar: AppCompatRatingBar = customDialog.views[0] as AppCompatRatingBar
        rateBar.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating > 4) {
                MMKVManager.ratingUs = true
                (context as MainActivity).goToRating(context)
            }
            // Any change to the rating closes the dialog, whether or not the rating flow was
            // opened.
            customDialog.dismiss()
        }
        return customDialog
    }

    fun showConnectedVpnDialog(
        context: Context, text: String,
        dialogListener: CustomDialog.OnCustomDialogItemClickListener
    ): CustomDialog {
        val customDialog = CustomDialog(
            context, R.layout.dialog_connected_vpn,
            intArrayOf(R.id.tv_ok, R.id.tv_error)
        )
        customDialog.setOnDialogItemClickListener(dialogListener)
        customDialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        customDialog.show()
        customDialog.setIsDismissTouchOut(false)
        customDialog.setKeyDownForbid(true)
        // views[1] pairs with tv_error, the second id in the array, so the caller's text goes into
        // that view and not into tv_ok.
        val textView = customDialog.views[1] as TextView
        textView.text = text
        return customDialog
    }

}
