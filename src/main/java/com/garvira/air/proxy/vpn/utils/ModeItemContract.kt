/*
 * Launches ConnectionModeActivity with the input string as the text extra, and returns the item
 * bundle it sends back.
 */
package com.garvira.air.proxy.vpn.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import com.garvira.air.proxy.vpn.activity.ConnectionModeActivity

class ModeItemContract : ActivityResultContract<String, Bundle?>() {
    override fun createIntent(context: Context, input: String): Intent {
        val intent = Intent(context, ConnectionModeActivity::class.java)
        intent.putExtra("text", input)
        return intent
    }

    /**
     * Returns null unless resultCode is RESULT_OK and the intent carries an item bundle; a null
     * intent also gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? {
        val bundleExtra = intent?.getBundleExtra("item")
        return if (resultCode == Activity.RESULT_OK) {
            if (bundleExtra != null) {
                return bundleExtra
            } else null
        } else {
            null
        }
    }
}
