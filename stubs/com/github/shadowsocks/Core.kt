// Stand-in for the shadowsocks core library's Core object (not served by Maven Central): the app's entry
// points to the VPN service, written from the app's calls. The tunnel itself is a device; see bg.BaseService.
package com.github.shadowsocks

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.Configuration
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import kotlin.reflect.KClass

object Core : Configuration.Provider {
    class CurrentProfile(val main: Profile)

    lateinit var app: Application
    private var profileId = -1L

    val currentProfile: CurrentProfile? get() = ProfileManager.getProfile(profileId)?.let { CurrentProfile(it) }
    val activeProfileIds: List<Long> get() = listOfNotNull(currentProfile?.main?.id)

    /** A new process: no service running, no profiles yet (the activity class would open from a notification). */
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        profileId = -1L
        ProfileManager.profiles = emptyList()
        BaseService.state = BaseService.State.Idle
        BaseService.connections.clear()
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    fun switchProfile(id: Long) {
        profileId = id
    }

    fun startService() = BaseService.start()
    fun reloadService() = BaseService.reload()
    fun stopService() = BaseService.stop()

    fun updateNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) app.getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel("service-vpn", "VPN Service", NotificationManager.IMPORTANCE_LOW))
    }
}
