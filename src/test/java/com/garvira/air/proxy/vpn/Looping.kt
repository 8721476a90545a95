package com.garvira.air.proxy.vpn

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The main looper runs in step with real time, so replies that the stub server sends to Rx's IO threads reach
 * the screens: runs it until [done] holds or [timeoutMs] has passed, and answers whether [done] held.
 */
fun runLooperUntil(timeoutMs: Long = 5000, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
