/*
 * Reads the switch state and profile id from the plugin bundle inside an intent. It defaults to
 * switched on and id -1 when the bundle or key is missing.
 */
package com.garvira.air.proxy.vpn.tasker

import android.content.Intent
import android.os.Bundle

internal class Settings(bundle: Bundle?) {
    var switchOn = bundle?.getBoolean("switch_on", true) ?: true
        private set

    var profileId: Long = bundle?.getLong("profile_id", -1) ?: -1
        private set

    companion object {
        fun fromIntent(intent: Intent) = Settings(
            intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE"))
    }

    init {
        // If profile_id was stored as an Int, getLong returns the default -1. The Int read then
        // recovers it, for example 5 becomes 5L.
        if (profileId < 0) profileId = bundle?.getInt("profile_id", -1)?.toLong() ?: -1
    }
}
