package com.garvira.air.proxy.vpn

import android.os.Looper
import android.view.View
import com.garvira.air.proxy.vpn.activity.SplashActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Back in the foreground while connected, the splash shows its interstitial, then main. */
@RunWith(RobolectricTestRunner::class)
class HotStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The app goes to the background and back, as ProcessLifecycleOwner reports it when the last activity stops and
     * one starts again (its registry is driven directly: its activity counters outlive a test's App in one JVM).
     */
    private fun backAndForth() {
        while (shadowOf(app).nextStartedActivity != null) Unit
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hotStart_whileConnected_splashShowsInterstitialThenMain() {
        val main = openMain()
        // Back in the foreground without a connection, nothing opens.
        backAndForth()
        assertNull(shadowOf(app).nextStartedActivity)

        connect(main)
        backAndForth()
        val hot = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, hot.component!!.className)
        assertTrue(hot.getBooleanExtra("key_is_hot_launch", false))
        ShadowLog.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, hot).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.progressBar).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(splash.isFinishing)
        assertTrue(runLooperUntil(5000) {
            ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event ad_show") && "ad_type=ao" in it.msg }
        })
    }
}
