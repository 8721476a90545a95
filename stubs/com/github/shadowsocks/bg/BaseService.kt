// Stand-in for the shadowsocks core library's BaseService. The VPN tunnel is a device: this in-process
// service only moves through its states on the main looper and tells every connected ShadowsocksConnection.
package com.github.shadowsocks.bg

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle, Connecting(true), Connected(true), Stopping, Stopped
    }

    internal var state = State.Idle
    internal val connections = LinkedHashSet<ShadowsocksConnection>()
    internal val binder = object : IShadowsocksService {
        override val state get() = BaseService.state.ordinal
    }
    private val handler get() = Handler(Looper.getMainLooper())
    private var baseTx = 0L
    private var baseRx = 0L

    /** Bytes this app sent (tx) or received since the service connected. */
    internal fun traffic(tx: Boolean): Long = uidBytes(tx) - if (tx) baseTx else baseRx

    /** UNSUPPORTED (-1) counts as 0. */
    private fun uidBytes(tx: Boolean) = (if (tx) TrafficStats.getUidTxBytes(Process.myUid())
        else TrafficStats.getUidRxBytes(Process.myUid())).coerceAtLeast(0)

    /** A start while stopping waits until the stop has finished. */
    internal fun start() {
        handler.post {
            if (state == State.Stopping) start() else if (!state.canStop) {
                change(State.Connecting)
                handler.post { if (state == State.Connecting) change(State.Connected) }
            }
        }
    }

    internal fun stop() {
        handler.post { if (state.canStop) stopThen {} }
    }

    internal fun reload() {
        handler.post { if (state.canStop) stopThen { start() } else start() }
    }

    private fun stopThen(next: () -> Unit) {
        change(State.Stopping)
        handler.post {
            change(State.Stopped)
            next()
        }
    }

    private fun change(state: State) {
        this.state = state
        if (state == State.Connected) {
            baseTx = uidBytes(true)
            baseRx = uidBytes(false)
        }
        connections.toList().forEach { it.stateChanged(state, Core.currentProfile?.main?.name) }
    }
}
