/*
 * Restarts the VPN: stops the service, shows a wait dialog for three seconds, then performs a
 * click on startBg.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.Core
import com.garvira.air.proxy.vpn.utils.SystemUtils
import kotlinx.coroutines.delay

suspend fun restoreWithWaitDialog(activity: MainActivity) {
    Core.stopService()
    SystemUtils.showWaitDialog(activity.getString(R.string.text_restoration_in_progress))
    delay(3000)
    SystemUtils.dismissWaitDialog()
    activity.startBg.performClick()
}
