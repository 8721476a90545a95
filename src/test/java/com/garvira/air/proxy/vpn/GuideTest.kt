/*
 * Walks LeadActivity's four guide pages with Next, checking each page's two texts, the button
 * label, the privacy group and which dot is highlighted. It then opens the privacy link, which
 * leaves the guide in place, and taps Get Started, which starts MainActivity, clears newUserLogin
 * and finishes the guide. A second guide is left through Skip on its first page with the same
 * result.
 */
package com.garvira.air.proxy.vpn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvira.air.proxy.vpn.activity.LeadActivity
import com.garvira.air.proxy.vpn.utils.MMKVManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide's four pages, the privacy link, and leaving it for the main screen. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {

    @Test
    fun guide_nextWalksPages_privacyLink_getStartedOpensMain() {
        // Set before the activity is built so the guide starts as for a new user.
        MMKVManager.newUserLogin = true
        val lead = Robolectric.buildActivity(LeadActivity::class.java).setup().get()
        val next = lead.findViewById<TextView>(R.id.tv_next)
        val dots = listOf(R.id.iv_dot_1, R.id.iv_dot_2, R.id.iv_dot_3, R.id.iv_dot_4).map { lead.findViewById<ImageView>(it) }
        val pages = listOf(
            R.string.text_free_unlimited_traffic to R.string.text_servers_all_over_the_world,
            R.string.text_fast_lower_latency to R.string.text_global_high_speed_server_with_lower_latency,
            R.string.text_access_blocked_content to R.string.text_access_censored_apps_website_anywhere,
            R.string.text_truly_anonymous_online to R.string.text_hide_your_ip_protect_your_privacy)
        // The first page is checked as shown; each later one after one Next tap.
        pages.forEachIndexed { page, (text1, text2) ->
            if (page > 0) next.performClick()
            assertEquals(lead.getString(text1), lead.findViewById<TextView>(R.id.tv_text_1).text)
            assertEquals(lead.getString(text2), lead.findViewById<TextView>(R.id.tv_text_2).text)
            // Only the last page, index 3, labels the button Get Started and shows the privacy
            // group.
            assertEquals(lead.getString(if (page == 3) R.string.label_get_started else R.string.label_next), next.text)
            assertEquals(if (page == 3) View.VISIBLE else View.INVISIBLE, lead.findViewById<View>(R.id.pp_group).visibility)
            dots.forEachIndexed { dot, view ->
                val drawable = if (dot == page) R.drawable.dot_circle_blue else R.drawable.dot_circle_gray
                // Only the dot at the current page's index uses the blue drawable; the other three
                // stay gray.
                assertEquals("page $page dot $dot", drawable, shadowOf(view.drawable).createdFromResId)
            }
        }
        lead.findViewById<View>(R.id.tv_pp_2).performClick()
        assertEquals(lead.getString(R.string.ppo), shadowOf(lead).nextStartedActivity.dataString)
        // Opening the privacy link does not count as leaving the guide.
        assertTrue(MMKVManager.newUserLogin)
        next.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(lead).nextStartedActivity.component!!.className)
        assertFalse(MMKVManager.newUserLogin)
        assertTrue(lead.isFinishing)

        // Skipping on the first page leaves the guide the same way.
        MMKVManager.newUserLogin = true
        val skipped = Robolectric.buildActivity(LeadActivity::class.java).setup().get()
        skipped.findViewById<View>(R.id.tv_lead_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
        assertFalse(MMKVManager.newUserLogin)
    }
}
