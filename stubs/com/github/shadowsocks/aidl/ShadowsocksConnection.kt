// Stand-in for the shadowsocks core library's ShadowsocksConnection: binds a callback to the in-process
// bg.BaseService and reports traffic from the counters the host gives for this app (android.net.TrafficStats).
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

/**
 * listenForDeath is ignored here: no binder is linked, so onBinderDied and onServiceDisconnected
 * never fire, unlike the library.
 */
class ShadowsocksConnection(private val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    private var bandwidthTimeout = 0L
    private var lastTx = 0L
    private var lastRx = 0L
    private var lastTime = 0L

    private val ticker = object : Runnable {
        override fun run() {
            val now = SystemClock.elapsedRealtime()
            val tx = BaseService.traffic(true)
            val rx = BaseService.traffic(false)
            val elapsed = (now - lastTime).coerceAtLeast(1)
            val stats = TrafficStats((tx - lastTx) * 1000 / elapsed, (rx - lastRx) * 1000 / elapsed, tx, rx)
            lastTx = tx
            lastRx = rx
            lastTime = now
            callback?.trafficUpdated(profileId(), stats)
            handler.postDelayed(this, bandwidthTimeout)
        }
    }

    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        BaseService.connections.add(this)
        // This call runs before connect returns, while the library binds the service and reports
        // the connection later on the main thread.
        callback.onServiceConnected(BaseService.binder)
        updateTicker()
    }

    fun disconnect(context: Context) {
        BaseService.connections.remove(this)
        callback = null
        updateTicker()
    }

    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
        updateTicker()
    }

    internal fun stateChanged(state: BaseService.State, profileName: String?) {
        callback?.stateChanged(state, profileName, null)
        updateTicker()
        if (state == BaseService.State.Stopped) callback?.trafficPersisted(profileId())
    }

    private fun updateTicker() {
        handler.removeCallbacks(ticker)
        if (callback == null || bandwidthTimeout <= 0 || BaseService.state != BaseService.State.Connected) return
        lastTx = BaseService.traffic(true)
        lastRx = BaseService.traffic(false)
        lastTime = SystemClock.elapsedRealtime()
        handler.postDelayed(ticker, bandwidthTimeout)
    }

    private fun profileId() = Core.currentProfile?.main?.id ?: 0L
}
