/*
 * Drives MainActivity under Robolectric by tapping its start button and the dialogs it opens, then
 * checks serviceState, connectStatus, screen text, toasts and logged analytics events. Dialogs are
 * looked up in ShadowDialog's shown list by a view id only they hold, and the report page through
 * the fragment manager. Because the start button accepts one tap per 5 s, tests spend 5 s of
 * looper time between taps, and openDisconnectDialog keeps tapping until the tap is taken. System
 * properties and MMKVManager values are process-wide, so the test URL override is cleared in a
 * finally block.
 */
package com.garvira.air.proxy.vpn

import android.app.Activity
import android.app.Dialog
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.github.shadowsocks.bg.BaseService
import com.garvira.air.proxy.vpn.utils.MMKVManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Connecting, disconnecting, the connection test's outcomes, events, refused permission. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    /** The dialog on screen that holds a view with [id], if any. */
    private fun shownDialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * single() throws when no ConnectReportFragment, or more than one, has been added, so this is
     * only called after a connect has opened the report page.
     */
    private fun report(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<ConnectReportFragment>().single()

    /**
     * Reads a TextView from the activity's own layout, not from a dialog or the report page.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /** Taps the start button until the app takes the tap (it takes one tap per 5 s) and the disconnect dialog opens. */
    private fun openDisconnectDialog(main: MainActivity): Dialog {
        // Each pass taps once; a refused tap opens nothing, and the loop ends as soon as a dialog
        // holding tv_disconnected is showing, which the non-null assertion on the next line relies
        // on.
        runLooperUntil(7000) { main.startBg.performClick(); shownDialogWith(R.id.tv_disconnected) != null }
        return shownDialogWith(R.id.tv_disconnected)!!
    }

    @Test
    fun connectShowsConnectedScreen_noNetworkShowsDialog() {
        val main = openMain()
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be put back once the no-network case has been
        // checked.
        val network = main.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network the tap shows the error dialog instead of asking for VPN
        // permission.
        connectivity.setActiveNetworkInfo(null)
        main.startBg.performClick()
        val error = shownDialogWith(R.id.tv_error)!!
        assertEquals(main.getString(R.string.text_network_check_error), error.findViewById<TextView>(R.id.tv_error).text.toString())
        // Gives any delayed start time to happen, so the following check that no permission
        // request was started means something.
        runLooperUntil(500)
        assertNull(shadowOf(main).peekNextStartedActivityForResult())
        assertEquals(BaseService.State.Idle, main.serviceState)
        error.findViewById<View>(R.id.tv_ok).performClick()

        connectivity.setActiveNetworkInfo(network)
        runLooperUntil(5000)  // the start button takes one tap per 5 s
        connect(main)
        assertTrue(main.connectStatus)
        assertEquals(BaseService.State.Connected, main.serviceState)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_timer_group).visibility)
        assertEquals("Disconnect", text(main, R.id.tv_content))
        assertTrue(report(main).isVisible)
        assertEquals(main.getString(R.string.label_b_connected), report(main).requireView().findViewById<TextView>(R.id.iv_con_status).text.toString())
        assertNotNull(shownDialogWith(R.id.btn_nope))  // the fast-VPN offer for a free user
    }

    @Test
    fun disconnectShowsInterstitialThenStops() {
        val main = openMain()
        connect(main)
        // Dismissing the fast-VPN offer and leaving the report page brings main's start button
        // back into reach.
        shownDialogWith(R.id.btn_nope)!!.findViewById<View>(R.id.btn_nope).performClick()
        report(main).requireView().findViewById<View>(R.id.iv_back).performClick()
        main.startBg.performClick()  // a second tap right after connecting is ignored
        assertNull(shownDialogWith(R.id.tv_disconnected))
        assertTrue(main.connectStatus)

        openDisconnectDialog(main).findViewById<View>(R.id.tv_disconnected).performClick()
        assertEquals(main.getString(R.string.disconnecting), text(main, R.id.tv_content))
        // The disconnecting label shows at once; the stop itself comes later, after the disconnect
        // interstitial has been shown.
        runLooperUntil(3000) { !main.connectStatus }
        assertTrue(main.isShownDisconnectXAd)
        assertEquals(BaseService.State.Stopped, main.serviceState)
        assertEquals(main.getString(R.string.label_click_connected), text(main, R.id.tv_content))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.tv_timer_group).visibility)
        assertTrue(report(main).isVisible)
        assertEquals(main.getString(R.string.label_disconnected), report(main).requireView().findViewById<TextView>(R.id.iv_con_status).text.toString())

        // After a disconnect whose ad failed to load, the next tap while connected stops the VPN at once.
        runLooperUntil(5000)
        connect(main)
        // The 5 s wait before this clears the guard left by connect's tap, and the one after it
        // clears it again before the tap under test.
        main.isDisconnectXAdCanShow = false
        runLooperUntil(5000)
        main.startBg.performClick()
        assertTrue(runLooperUntil(3000) { !main.connectStatus })
        assertEquals(BaseService.State.Stopped, main.serviceState)
    }

    @Test
    fun connectionTestOutcomes() {
        // Wall-clock start, compared later so the failure toast is not dropped by ToastUtil's 2.8
        // s gate.
        val started = System.currentTimeMillis()
        val main = openMain()
        // Set after openMain but before the tap, so the connection test made during this connect
        // requests the missing page.
        System.setProperty("vpn.test.url", "http://127.0.0.1:18321/no_such_page")  // the test request fails
        try {
            main.startBg.performClick()
            // The tap first asks for VPN permission; answering RESULT_OK lets the connect go on to
            // the failing test request.
            runLooperUntil(3000) { shadowOf(main).peekNextStartedActivityForResult() != null }
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            runLooperUntil(5000) { shownDialogWith(R.id.tv_cancel) != null }
            assertFalse(main.connectStatus)
            // Counted so that after the retry the same count proves no second retry dialog was
            // opened.
            val retryDialogs = ShadowDialog.getShownDialogs().size

            shownDialogWith(R.id.tv_cancel)!!.findViewById<View>(R.id.tv_retry).performClick()  // reloads; fails again
            runLooperUntil(5000) { main.serviceState == BaseService.State.Stopped }
            assertEquals(retryDialogs, ShadowDialog.getShownDialogs().size)  // no second retry dialog
            runLooperUntil(3000) { System.currentTimeMillis() - started > 2900 }  // ToastUtil: one toast per 2.8 s
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)  // the reset waits 3 s
            assertEquals(main.getString(R.string.text_internet_unavailable), ShadowToast.getTextOfLatestToast())
            assertEquals(main.getString(R.string.label_click_connected), text(main, R.id.tv_content))
        } finally {
            System.clearProperty("vpn.test.url")
        }

        // The text after the SpeedTest prefix becomes the dialog's figure: "SpeedTest42 ms" shows
        // "Connection speed tested: 42 ms".
        main.setStatus("SpeedTest42 ms")
        val speed = shownDialogWith(R.id.tv_details)!!
        assertEquals("Connection speed tested: 42 ms", speed.findViewById<TextView>(R.id.tv_text).text.toString())
        speed.findViewById<View>(R.id.tv_retry).performClick()  // measures for real
        // Compared by identity: the loop ends only when a different tv_details dialog from the one
        // tapped is showing.
        runLooperUntil(5000) { shownDialogWith(R.id.tv_details).let { it != null && it !== speed } }
        assertTrue(shownDialogWith(R.id.tv_details)!!.findViewById<TextView>(R.id.tv_text).text.matches(Regex("Connection speed tested: \\d+ ms")))
    }

    @Test
    fun eventsReachAnalytics() {
        // Set before openMain so the on_connected event reports it as real_ip.
        MMKVManager.realIpAddress = "198.51.100.7"
        val main = openMain()
        connect(main)
        // Checked right after connect, before any looper time passes.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").none { "on_connected" in it.msg })  // not before 2 s
        runLooperUntil(6000) { ShadowLog.getLogsForTag("FirebaseAnalytics").any { "on_connected" in it.msg } }
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(events.any { it.startsWith("event connect_click") })
        assertTrue(events.any { it.startsWith("event connect_success") })
        // In this setup the connection resolves to the loopback address, which is why country and
        // ip_address read as below.
        assertTrue(events.any { it.startsWith("event ad_show") && "country=Loopback-Localhost" in it && "ip_address=127.0.0.1" in it })
        assertTrue(events.any { it.startsWith("event on_connected") && "real_ip=198.51.100.7" in it && "connected_ip=127.0.0.1" in it })
        // Each AppEventsLogger message carries one leading word before the event text; dropping it
        // must give the same events as Firebase, compared sorted so their order does not matter.
        val facebook = ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg.substringAfter(' ') }
        assertEquals(events.sorted(), facebook.sorted())

        shownDialogWith(R.id.btn_nope)!!.findViewById<View>(R.id.btn_nope).performClick()
        openDisconnectDialog(main).findViewById<View>(R.id.tv_disconnected).performClick()
        // The disconnect tap itself logs disconnect_click.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event disconnect_click") })
    }

    @Test
    fun refusedPermissionReturnsToDisconnected() {
        val main = openMain()
        // Answering the permission request with RESULT_CANCELED refuses the VPN consent.
        connect(main, Activity.RESULT_CANCELED)
        assertEquals(main.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast())
        assertFalse(main.connectStatus)
        assertEquals(BaseService.State.Idle, main.serviceState)
        assertEquals(main.getString(R.string.label_click_connected), text(main, R.id.tv_content))
    }
}
