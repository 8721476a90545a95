/*
 * Timeout handler for the rewarded-ad load: flags the timeout, closes the wait dialog, re-enables
 * buttons and shows an error.
 */
package com.garvira.air.proxy.vpn

import com.garvira.air.proxy.vpn.utils.SystemUtils

class SpeedUpRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.isRequestRewardedAdTimeOut = true
        SystemUtils.dismissWaitDialog()
        activity.setAllButtonStats(true)
        SystemUtils.showErrorTipDialog(activity.getString(R.string.label_reward_load_failed))
    }
}
