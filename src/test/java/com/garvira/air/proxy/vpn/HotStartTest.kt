package com.garvira.air.proxy.vpn

import android.os.Looper
import android.view.View
import com.garvira.air.proxy.vpn.activity.SplashActivity
import com.garvira.air.proxy.vpn.utils.MMKVManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer

/** Job 16: back in the foreground while connected, the splash shows its interstitial, then main. */
@RunWith(RobolectricTestRunner::class)
class HotStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The person leaves the app and comes back to it (the process lifecycle waits 700 ms before it stops). */
    private fun backAndForth(controller: ActivityController<MainActivity>) {
        while (shadowOf(app).nextStartedActivity != null) Unit
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.stop()
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hotStart_whileConnected_splashShowsInterstitialThenMain() {
        StubServer.start()
        MMKVManager.newUserLogin = false
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        runLooperUntil(1500)
        // Harmless mistake: back in the foreground without a connection, nothing opens.
        backAndForth(controller)
        assertNull(shadowOf(app).nextStartedActivity)

        connect(controller.get())
        backAndForth(controller)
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
