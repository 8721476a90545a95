// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics): recorded exceptions are
// written to android.util.Log with the user id last set.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    @Volatile
    private var userId = ""

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal exception, user id \"$userId\"", throwable)
    }

    fun setUserId(identifier: String) {
        userId = identifier
        Log.i(TAG, "user id \"$identifier\"")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
