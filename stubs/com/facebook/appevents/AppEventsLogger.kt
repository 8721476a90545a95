// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK core): the real logger works only after the
// SDK is initialised, and initialising it fetches settings from Facebook's servers and later sends the events
// there. Here each event is written to android.util.Log under the tag "AppEventsLogger".
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log

class AppEventsLogger private constructor(private val packageName: String) {

    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.i(TAG, "$packageName event $eventName $parameters")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger(context.packageName)
    }
}
