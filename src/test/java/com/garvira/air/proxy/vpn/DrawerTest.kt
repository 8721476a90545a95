/*
 * Checks the routing dialog and every drawer header item of MainActivity under Robolectric. The
 * routing choice is stored under routing_check in MMKVManager and read back with default 1, and
 * the label on main follows it. The drawer test runs with Choreographer paused, connects once, and
 * reuses the tap helper that opens the drawer without animation before each click; Privacy, Terms,
 * Rate us, Restore and Exit are then checked in turn, with the network removed and restored around
 * Restore.
 */
package com.garvira.air.proxy.vpn

import android.net.ConnectivityManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** The routing dialog and the drawer. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun routingDialogStoresTheChoiceAndTheLabelFollows() {
        // Since 7 is neither 1 nor 2, neither check mark is shown when the dialog first opens.
        MMKVManager.saveInt(7, "routing_check")  // a value the app never stores reads as smart
        val main = openMain()
        val label = main.findViewById<TextView>(R.id.tv_route_text)
        assertEquals("Routing: Smart dispatch", label.text.toString())
        main.findViewById<View>(R.id.route_bg).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.v_check_smart).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.v_check_global).visibility)
        dialog.findViewById<View>(R.id.tv_global).performClick()
        assertFalse(dialog.isShowing)
        // Global is stored as 2 and smart as 1, read with 1 as the default.
        assertEquals(2, MMKVManager.readInt("routing_check", 1))
        assertEquals("Routing: Global proxy", label.text.toString())

        main.findViewById<View>(R.id.route_bg).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.v_check_global).visibility)
        dialog.findViewById<View>(R.id.tv_smart).performClick()
        assertEquals(1, MMKVManager.readInt("routing_check", 1))
        assertEquals("Routing: Smart dispatch", label.text.toString())
    }

    @Test
    fun drawerItemsDoTheirJobs() {
        // Frames follow the looper's clock: the stopped screen's endless animation would otherwise run it ahead.
        ShadowChoreographer.setPaused(true)
        val main = openMain()
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))  // not Back: main stays
        assertFalse(main.isFinishing)
        connect(main)
        ShadowVpnService.setPrepareResult(null)  // the VPN consent stays given
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val header = main.findViewById<NavigationView>(R.id.navigation_drawer).getHeaderView(0)
        // Opens the drawer with no slide, taps the header item and gives the looper 200 ms to act
        // on it.
        fun tap(id: Int) {
            drawer.openDrawer(GravityCompat.START, false)
            header.findViewById<View>(id).performClick()
            runLooperUntil(200)
        }
        assertTrue(main.findViewById<TextView>(R.id.tv_version).text.endsWith("1.1.17"))
        tap(R.id.tv_vip)  // closes the drawer: its slide ends as frames are drawn
        // computeScroll moves the drawer's closing slide on each pass until the drawer reports
        // closed.
        assertTrue(runLooperUntil(1000) { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) })
        // Privacy opens the ppo link and Terms the tuo link, each as a custom tab, which carries
        // EXTRA_SESSION.
        for ((id, link) in listOf(R.id.tv_pp to R.string.ppo, R.id.tv_ts to R.string.tuo)) {
            tap(id)
            val tab = shadowOf(main).nextStartedActivity
            assertEquals(Uri.parse(main.getString(link)), tab.data)
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        }

        tap(R.id.tv_rate_us)
        var dialog = ShadowDialog.getLatestDialog()
        // The close button dismisses the rating dialog without opening anything.
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
        tap(R.id.tv_rate_us)
        dialog = ShadowDialog.getLatestDialog()
        // A five-star rating closes the dialog and opens the app's store page.
        dialog.findViewById<RatingBar>(R.id.appCompatRatingBar).rating = 5f
        assertFalse(dialog.isShowing)
        val store = Uri.parse("market://details?id=com.garvira.air.proxy.vpn")
        assertEquals(store, shadowOf(main).nextStartedActivity.data)
        tap(R.id.tv_rate_us)  // once rated, straight to the store
        assertEquals(store, shadowOf(main).nextStartedActivity.data)
        // No new dialog was shown, so the latest one is still the rated dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog())

        // Restore without a network only says so; with one it stops, waits 3 s and connects again.
        val manager = main.getSystemService(ConnectivityManager::class.java)
        // Kept so the network can be restored for the second Restore tap.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        tap(R.id.tv_restore)
        assertEquals(main.getString(R.string.network_failed_to_reload), ShadowToast.getTextOfLatestToast())
        assertTrue(main.connectStatus)
        connectivity.setActiveNetworkInfo(network)
        runLooperUntil(1000)  // the start button takes no second tap within 5 s of the last
        tap(R.id.tv_restore)
        assertTrue(runLooperUntil(1000) { !main.connectStatus })
        // shows only finds TextViews that are on screen, so this confirms the progress text is
        // visible, not just present.
        assertTrue(shows(main.window.decorView, main.getString(R.string.text_restoration_in_progress)))
        assertTrue(runLooperUntil(8000) { main.connectStatus })

        tap(R.id.tv_exit)
        assertTrue(main.isFinishing)
    }

    /**
     * Walks the view tree depth-first; a hidden group hides all its children, since isShown is
     * checked before descending.
     */
    private fun shows(view: View, text: String): Boolean = view.isShown && when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
