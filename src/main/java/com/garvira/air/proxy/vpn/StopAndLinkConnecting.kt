/*
 * Stops the service, suspends for two seconds, then calls activity.linkConnecting.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.Core
import kotlinx.coroutines.delay

suspend fun stopAndLinkConnecting(
    activity: MainActivity
) {
    Core.stopService()
    delay(2000)
    activity.linkConnecting()
}
