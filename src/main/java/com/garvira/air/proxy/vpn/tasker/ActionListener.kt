/*
 * Handles a broadcast carrying plugin settings: it switches to the requested profile when one
 * exists, then starts or stops the proxy service.
 */
package com.garvira.air.proxy.vpn.tasker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.ProfileManager

class ActionListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val settings = Settings.fromIntent(intent)
        // When getProfile returns null, no switch is made and switched stays false.
        val switched = ProfileManager.getProfile(settings.profileId)?.also { Core.switchProfile(settings.profileId) } != null
        if (settings.switchOn) {
            Core.startService()
            // A reload follows only a profile switch. Starting without a switch leaves the
            // service's profile as it was.
            if (switched) Core.reloadService()
        } else Core.stopService()
    }
}
