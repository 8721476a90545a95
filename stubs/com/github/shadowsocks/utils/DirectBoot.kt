// Stand-in for the shadowsocks core library's DirectBoot: keeps the current profile id in device-protected
// storage, where a start before unlock would look for it.
package com.github.shadowsocks.utils

import android.content.Context
import android.os.Build
import com.github.shadowsocks.Core

object DirectBoot {
    fun update() {
        val storage = if (Build.VERSION.SDK_INT >= 24) Core.app.createDeviceProtectedStorageContext() else Core.app
        storage.getSharedPreferences("direct_boot", Context.MODE_PRIVATE).edit()
            .putLong("profile_id", Core.currentProfile?.main?.id ?: -1L).apply()
    }
}
