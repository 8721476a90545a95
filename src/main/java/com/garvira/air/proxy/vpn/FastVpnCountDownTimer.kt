/*
 * A countdown that, once per second, writes three formatted parts of the remaining time into a
 * CustomDialog.
 */
package com.garvira.air.proxy.vpn

import android.os.CountDownTimer
import android.widget.TextView
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.garvira.air.proxy.vpn.widget.CustomDialog

class FastVpnCountDownTimer(private val customDialog: CustomDialog, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    /**
     * Views 0 to 2 must be TextViews, filled by SystemUtils.format with second argument 1, 2 and
     * 3; onFinish does nothing, so the last tick's text stays.
     */
    override fun onTick(millisUntilFinished: Long) {
        (customDialog.views[0] as TextView).text = SystemUtils.format(millisUntilFinished, 1)
        (customDialog.views[1] as TextView).text = SystemUtils.format(millisUntilFinished, 2)
        (customDialog.views[2] as TextView).text = SystemUtils.format(millisUntilFinished, 3)
    }

    override fun onFinish() {

    }
}
