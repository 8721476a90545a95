// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): events are written to
// android.util.Log; the app instance id is a random UUID made once and kept in SharedPreferences.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    private lateinit var context: Context

    val appInstanceId: Task<String>
        get() {
            val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            var id = preferences.getString(KEY_APP_INSTANCE_ID, null)
            if (id == null) {
                id = UUID.randomUUID().toString()
                preferences.edit().putString(KEY_APP_INSTANCE_ID, id).apply()
            }
            return Tasks.forResult(id)
        }

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private const val PREFERENCES_NAME = "firebase_analytics"
        private const val KEY_APP_INSTANCE_ID = "app_instance_id"

        /** The one instance; Firebase.analytics hands it out too. */
        internal val shared = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics {
            shared.context = context.applicationContext
            return shared
        }
    }
}
