// Stand-in for the shadowsocks core library's HttpsTest: times a real HTTP request to the connection-test URL
// (setting vpn.test.url, the loopback stub server's /generate_204) and hands the outcome to the app.
package com.github.shadowsocks.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvira.air.proxy.vpn.R
import com.github.shadowsocks.Core
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.Instant
import kotlin.concurrent.thread

class HttpsTest : ViewModel() {
    sealed class Status {
        abstract fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit)

        object Idle : Status() {
            override fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit) =
                setStatus("Connected, tap to check connection")
        }

        object Testing : Status() {
            override fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit) {}
        }

        object Success : Status() {
            override fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit) =
                setStatus(Core.app.getString(R.string.connection_test_success))
        }

        class SpeedTest(private val elapsed: Long) : Status() {
            override fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit) =
                setStatus("SpeedTest$elapsed ms")
        }

        object Error : Status() {
            override fun retrieve(setStatus: (CharSequence) -> Unit, errorCallback: (String) -> Unit) =
                errorCallback(Core.app.getString(R.string.connection_test_fail))
        }
    }

    val status = MutableLiveData<Status>(Status.Idle)

    /** [url] null means the test URL setting; the wall clock (java.time) times the request. */
    fun testConnection(url: String? = null, speedTest: Boolean = false) {
        status.value = Status.Testing
        thread(isDaemon = true) {
            val start = Instant.now()
            val success = try {
                val conn = URL(url ?: System.getProperty("vpn.test.url", "http://127.0.0.1:18321/generate_204"))
                    .openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.useCaches = false
                try {
                    conn.responseCode == 204
                } finally {
                    conn.disconnect()
                }
            } catch (e: IOException) {
                false
            }
            val elapsed = Duration.between(start, Instant.now()).toMillis()
            status.postValue(if (!success) Status.Error else if (speedTest) Status.SpeedTest(elapsed) else Status.Success)
        }
    }
}
