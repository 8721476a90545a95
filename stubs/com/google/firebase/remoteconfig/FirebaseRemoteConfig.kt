// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config): fetchAndActivate
// reads a JSON object {key: value} over HTTP from the URL in system property vpn.remote.config.url (a stub server
// on this machine by default) on a background thread and makes its values the active ones. Every call fetches.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var activeValues: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        return Tasks.forResult(null)
    }

    /** Completes with true when the fetched values differ from the ones active before. */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        thread(name = "remote-config-fetch") {
            try {
                val connection = URL(System.getProperty("vpn.remote.config.url", DEFAULT_URL)).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                val body = try {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    connection.disconnect()
                }
                val json = JSONObject(body)
                val fetched = HashMap<String, String>()
                for (key in json.keys()) {
                    fetched[key] = json.get(key).toString()
                }
                val changed = fetched != activeValues
                activeValues = fetched
                source.setResult(changed)
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /** 0 for a key the fetched values do not hold. */
    fun getLong(key: String): Long {
        return activeValues[key]?.trim()?.toLong() ?: 0L
    }

    companion object {
        private const val DEFAULT_URL = "http://127.0.0.1:18321/remote-config"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
