package com.garvira.air.proxy.vpn

import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvira.air.proxy.vpn.activity.ConfigListActivity
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.garvira.air.proxy.vpn.utils.ToastUtil
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The connected screen: add time, countdown, report page, traffic readouts and native ads. */
@RunWith(RobolectricTestRunner::class)
class ConnectedScreenTest {

    private fun report(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<ConnectReportFragment>().single()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The rewarded ad adds an hour and starts the button's 5-minute cooldown; a double tap earns it once. */
    @Test
    fun addTime() {
        val main = openMain()
        connect(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_nope).performClick()  // the fast-VPN offer
        runLooperUntil(5000)  // past the start tap's 5 s double-tap guard (real time)
        val button = main.findViewById<TextView>(R.id.speed_120)
        val before = main.recLen
        button.performClick()
        button.performClick()  // a double tap
        assertTrue(runLooperUntil(9000) { !button.isEnabled })
        runLooperUntil(500)
        assertTrue("${main.recLen} after $before", main.recLen in before + 3500..before + 3600)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(button.text.toString(), button.text.matches(Regex("00:0[34]:\\d\\d")))
        assertEquals(button.text.toString(), report(main).speed120.text.toString())
        assertFalse(button.isEnabled || report(main).speed120.isEnabled)
        ShadowLooper.idleMainLooper(241, TimeUnit.SECONDS)
        assertTrue(button.isEnabled && report(main).speed120.isEnabled)
        assertEquals("+120 min", button.text.toString())
    }

    /** Ticks each second on main and the report page, stops the VPN at 0; the next one starts from 30 min. */
    @Test
    fun countdown() {
        val main = openMain()
        MMKVManager.linkTime = 5
        connect(main)
        assertTrue(runLooperUntil(4000) { text(main.window.decorView, R.id.tv_timer_sec) == "02" })
        assertEquals("00", text(main.window.decorView, R.id.tv_timer_hour))
        assertEquals("00", text(main.window.decorView, R.id.tv_timer_min))
        assertEquals("00:00:02", text(report(main).requireView(), R.id.time_text))
        assertTrue(runLooperUntil(4000) { !main.connectStatus })
        assertFalse(App.instance.isConnected)
        assertEquals("Tap to connect", text(main.window.decorView, R.id.tv_content))
        assertEquals(0L, MMKVManager.linkTime)  // a time that has run out is stored
        connect(main)  // more than 5 s after the first tap, so past the double-tap guard
        assertTrue("${main.recLen}", main.recLen in 1790L..1800L)
    }

    /** Status, country, IP, location and time left; Back hides the page, Change server opens the list. */
    @Test
    fun reportPage() {
        val main = openMain()
        // ToastUtil drops a toast within 2.8 s of its last one, which may be an earlier test's.
        ReflectionHelpers.setStaticField(ToastUtil::class.java, "lastTime", -2800L)
        main.findViewById<View>(R.id.iv_client_list).performClick()  // the report before connecting
        assertEquals("Please connect first", ShadowToast.getTextOfLatestToast())
        assertTrue(main.supportFragmentManager.fragments.none { it is ConnectReportFragment })
        connect(main)
        val page = report(main)
        val root = page.requireView()
        assertTrue(page.isVisible)
        assertEquals("Connected", text(root, R.id.iv_con_status))
        assertTrue(main.countryCode in listOf("US", "JP", "GB", "AU"))
        assertEquals(main.countryCode, text(root, R.id.tv_country))
        assertTrue(text(root, R.id.tv_ip_data).matches(Regex("IP address: 203\\.0\\.113\\.\\d+")))
        assertTrue(text(root, R.id.tv_location).matches(Regex("Location: .+, (United States|Japan|United Kingdom|Australia)")))
        assertTrue(text(root, R.id.time_text).matches(Regex("00:(30:00|29:[0-5]\\d)")))
        root.findViewById<View>(R.id.iv_back).performClick()
        runLooperUntil(300)
        assertTrue(page.isHidden)
        main.findViewById<View>(R.id.iv_client_list).performClick()
        runLooperUntil(300)
        assertFalse(page.isHidden)
        root.findViewById<View>(R.id.textViewChangeServer).performClick()
        runLooperUntil(300)
        assertEquals(ConfigListActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        assertTrue(page.isHidden)
    }

    /** A traffic update shows ping, download and upload on main, totals and rates on the report page. */
    @Test
    fun trafficReadouts() {
        val main = openMain()
        val callback = ReflectionHelpers.getField<ShadowsocksConnection.Callback>(main, "shadowSocksCallback")
        fun size(bytes: Long) = Formatter.formatFileSize(main, bytes)
        callback.trafficUpdated(1, TrafficStats(2048, 1024, 4096, 8192))  // before the report page exists
        assertEquals(size(1024), text(main.window.decorView, R.id.tv_download_top))  // received is download
        connect(main)
        callback.trafficUpdated(1, TrafficStats(1536, 512, 3_000_000, 7_000_000))
        val ping = text(main.window.decorView, R.id.tv_ping_top)
        assertTrue(ping, ping.matches(Regex("\\d+ ms")) && ping.substringBefore(' ').toInt() in 20..50)
        assertEquals(size(512), text(main.window.decorView, R.id.tv_download_top))
        assertEquals(size(1536), text(main.window.decorView, R.id.tv_upload_top))
        val root = report(main).requireView()
        assertEquals(size(3_000_000), text(root, R.id.tx))
        assertEquals(size(7_000_000), text(root, R.id.rx))
        assertEquals(size(1536) + "/s", text(root, R.id.txRate))
        assertEquals(size(512) + "/s", text(root, R.id.rxRate))
    }

    /** The report page shows its native ad, and main shows one once the page is hidden. */
    @Test
    fun nativeAds() {
        val main = openMain()
        val container = main.findViewById<ViewGroup>(R.id.layout_native_ad_container)
        assertEquals(View.GONE, container.visibility)  // no ad is asked for while disconnected
        connect(main)
        val root = report(main).requireView()
        val pageAds = root.findViewById<ViewGroup>(R.id.layout_native_ad_container)
        assertTrue(pageAds.isShown && pageAds.getChildAt(0) is NativeAdView)
        root.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(runLooperUntil(2000) { container.childCount == 1 })
        assertTrue(container.isShown)
        val ad = container.getChildAt(0) as NativeAdView
        assertEquals("Sample ad", (ad.headlineView as TextView).text.toString())
    }

    /** SystemUtils.format: hh:mm:ss of the time of day, days dropped, parts by flag, negatives as 00. */
    @Test
    fun formatRules() {
        assertEquals("00:30:00", SystemUtils.format(1_800_000, 0))
        assertEquals("01:01:01", SystemUtils.format(90_061_000, 0))  // 1 day 1 h 1 min 1 s
        assertEquals("23:59:59", SystemUtils.format(86_399_999, 7))
        assertEquals(listOf("12", "05", "09"), (1..3).map { SystemUtils.format(43_509_000, it) })
        assertEquals("00:00:00", SystemUtils.format(999, 0))
        assertEquals("00:00:00", SystemUtils.format(-5_000, 0))
    }
}
