/*
 * Tests the VIP screen, opened from main for a result. Tapping a plan changes the plan texts. A
 * store purchase report changes MMKVManager.isVIPUser according to the state passed. The screen's
 * result, handed back through giveBack, decides whether main keeps its VIP button. The split test
 * calls the private per-month methods by reflection.
 */
package com.garvira.air.proxy.vpn

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.storeReportsPurchase
import com.garvira.air.proxy.vpn.activity.VIPActivity
import com.garvira.air.proxy.vpn.utils.MMKVManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The VIP screen and its per-month price split. */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    @Test
    fun vipScreenShowsStorePlansAndOnlyAPaidPurchaseMakesTheUserVip() {
        val main = openMain()
        val vipButton = main.findViewById<View>(R.id.iv_vip)
        assertEquals(View.VISIBLE, vipButton.visibility)
        var (vip, request) = openVip(main)
        assertEquals("1 Month $9.99", vip.text(R.id.tv_month1))
        // The per-month figures are the plan prices split: 44.99 / 6 = 7.498 gives $7.50, and
        // 54.99 / 12 = 4.5825 gives $4.58.
        assertEquals("6 Months $7.50/month", vip.text(R.id.tv_month6))
        assertEquals("12 Months $4.58/month", vip.text(R.id.tv_month12))
        assertEquals("12 Months VIP Plan for $54.99 after trial ends", vip.text(R.id.iv_little))
        assertEquals("Free Trial for 7 days", vip.text(R.id.iv_big))
        vip.findViewById<View>(R.id.tv_month6).performClick()
        assertEquals("6 Months VIP Plan for $44.99 after trial ends", vip.text(R.id.iv_little))
        assertEquals("Free Trial for 3 days", vip.text(R.id.iv_big))
        assertTrue(vip.findViewById<View>(R.id.tv_month6).isPressed)
        vip.findViewById<View>(R.id.tv_month1).performClick()
        assertEquals("1 Month VIP Plan for $9.99", vip.text(R.id.iv_little))
        // After the 1-month plan is picked, the bottom layer is gone.
        assertEquals(View.GONE, vip.findViewById<View>(R.id.layer_bottom).visibility)

        // Subscribe opens the store's flow, which the user leaves unpaid; a purchase still pending is not paid either.
        vip.findViewById<View>(R.id.tv_subscribe_continue).performClick()
        runLooperUntil(300)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event vip_purchase_click_1month") })
        // With state 4, the user stays non-VIP and the screen stays open.
        storeReportsPurchase(App.instance.getBillingClient(), "svp_premium_1month", 4)
        assertFalse(vip.isFinishing)
        assertFalse(MMKVManager.isVIPUser)

        // The back dialog's Quit leaves with vip = false, and main keeps its VIP button.
        vip.findViewById<View>(R.id.ib_back).performClick()
        runLooperUntil(300)
        vip.window.decorView.findViewById<View>(R.id.quit).performClick()
        // The default of true means a missing extra also fails this check.
        assertFalse(shadowOf(vip).resultIntent.getBooleanExtra("vip", true))
        giveBack(main, vip, request)
        assertEquals(View.VISIBLE, vipButton.visibility)

        // A new screen is opened. Here the bottom layer is tapped, and the 1-year product is
        // reported with state 0, which makes the user VIP.
        openVip(main).let { vip = it.first; request = it.second }
        vip.findViewById<View>(R.id.layer_bottom).performClick()
        runLooperUntil(300)
        storeReportsPurchase(App.instance.getBillingClient(), "svp_premium_1year", 0)
        assertTrue(MMKVManager.isVIPUser)
        giveBack(main, vip, request)
        // After that result, main hides its VIP button.
        assertEquals(View.INVISIBLE, vipButton.visibility)
    }

    @Test
    fun perMonthPriceSplit() {
        val vip = Robolectric.buildActivity(VIPActivity::class.java).setup().get()
        // Builds the private method name from the month count, for example getPrice6PerMonth, and
        // invokes it with the price text.
        fun split(months: Int, price: String) = VIPActivity::class.java
            .getDeclaredMethod("getPrice${months}PerMonth", String::class.java)
            .apply { isAccessible = true }.invoke(vip, price)
        assertEquals("$7.67", split(6, "$45.99"))  // 7.665 rounds half up
        assertEquals("$5.00", split(12, "$59.99"))  // 4.999… keeps two places
        assertEquals("€4.58", split(12, "€54.99"))  // the one-character symbol stays in front
        // Both fallback cases give the same figures as the $45.99 and $59.99 splits above.
        assertEquals("$7.67", split(6, "$1,199.99"))  // not a plain number: the default figure
        assertEquals("$5.00", split(12, ""))  // no price at all: the default symbol and figure
    }

    /**
     * Returns the request intent along with the screen, so the result goes back to main under the
     * same request.
     */
    private fun openVip(main: MainActivity): Pair<VIPActivity, Intent> {
        main.findViewById<View>(R.id.iv_vip).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(VIPActivity::class.java, intent).setup().get() to intent
    }

    /**
     * Checks that the screen is finishing, then delivers its result code and intent to main and
     * runs the looper for 300 ms.
     */
    private fun giveBack(main: MainActivity, vip: VIPActivity, request: Intent) {
        assertTrue(vip.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(vip).resultCode, shadowOf(vip).resultIntent)
        runLooperUntil(300)
    }

    private fun VIPActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
