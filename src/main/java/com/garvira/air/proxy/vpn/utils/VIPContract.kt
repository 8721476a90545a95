/*
 * Launches VIPActivity and turns its result into a Boolean: createIntent builds a plain explicit
 * intent and ignores the input, and parseResult reports true only for RESULT_OK together with a
 * true vip extra.
 */
package com.garvira.air.proxy.vpn.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.garvira.air.proxy.vpn.activity.VIPActivity

class VIPContract : ActivityResultContract<Void?, Boolean?>() {
    /**
     * A null result intent is swapped for an empty one, so a result without data reads vip as
     * false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        var intent = intent
        if (intent == null) {
            intent = Intent()
        }
        val isVIP = intent.getBooleanExtra("vip", false)
        return resultCode == Activity.RESULT_OK && isVIP
    }

    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, VIPActivity::class.java)
    }
}
