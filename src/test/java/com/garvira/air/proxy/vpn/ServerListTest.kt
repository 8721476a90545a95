package com.garvira.air.proxy.vpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvira.air.proxy.vpn.activity.ConfigListActivity
import com.garvira.air.proxy.vpn.activity.ConnectionModeActivity
import com.github.shadowsocks.Core
import com.github.shadowsocks.bean.ConfigListBean
import com.github.shadowsocks.database.ProfileManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server list, the connection mode, and the server list's order. */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {

    @Test
    fun serverListPicksAServerAndUnlocksPaidServersWithTheRewardedAd() {
        val main = openMain()
        // Stored as the app stores the servers it fetched; one has a country code the app does not know.
        ProfileManager.updateAllProfile(servers("ZZ", "AU", "GB", "US", "JP"))
        var (list, request) = open<ConfigListActivity>(main, R.id.item_bg)
        assertEquals(listOf("United States", "Japan", "United Kingdom", "Australia", "United States"),
            rows(list).map { it.findViewById<TextView>(R.id.tv_country).text.toString() })
        assertEquals(listOf(R.mipmap.icon_us, R.mipmap.icon_japan, R.mipmap.icon_uk, R.mipmap.icon_australia, R.mipmap.icon_us),
            rows(list).map { shadowOf(it.findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId })
        list.findViewById<View>(R.id.tv_ping).performClick()
        val pings = { rows(list).map { it.findViewById<TextView>(R.id.iv_status).text.removeSuffix(" ms").toString().toInt() } }
        assertTrue(runLooperUntil(3000) { pings().all { it > 0 } })
        assertTrue(pings().all { it in 50..90 })

        rows(list)[1].findViewById<View>(R.id.item_root).performClick()
        giveBack(main, list, request)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(runLooperUntil(8000) { main.connectStatus })
        assertEquals(5L, Core.currentProfile?.main?.id)
        assertEquals("Japan", main.findViewById<TextView>(R.id.tv_country).text.toString())
        assertEquals(R.mipmap.icon_japan, shadowOf(main.findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId)

        // While connected every server is paid: locked until the rewarded ad after the 5 s countdown has paid out.
        open<ConfigListActivity>(main, R.id.item_bg).let { list = it.first; request = it.second }
        runLooperUntil(1000)
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.iv_block).visibility)
        assertTrue(list.window.decorView.findViewById<TextView>(R.id.tv_text2).text.startsWith("Watch a video in"))
        assertTrue(runLooperUntil(9000) { list.isEarnedReward })
        runLooperUntil(200)
        assertEquals(View.INVISIBLE, rows(list)[0].findViewById<View>(R.id.iv_block).visibility)
        rows(list)[0].findViewById<View>(R.id.item_root).performClick()
        giveBack(main, list, request)
        assertEquals(4L, Core.currentProfile?.main?.id)
        assertEquals("United States", main.findViewById<TextView>(R.id.tv_country).text.toString())
    }

    @Test
    fun connectionModeIsChosenShownAndStartsTheConnection() {
        val main = openMain()
        var (modes, request) = open<ConnectionModeActivity>(main, R.id.mode_bg)
        assertEquals("🇺🇳  Direct Internet", request.getStringExtra("text"))
        val youtube = 15
        modes.findViewById<RecyclerView>(R.id.rl_list).scrollToPosition(youtube)
        runLooperUntil(200)
        val row = modes.findViewById<RecyclerView>(R.id.rl_list).findViewHolderForAdapterPosition(youtube)!!.itemView
        val label = row.findViewById<TextView>(R.id.tv_mode)
        val text = label.text
        label.text = ""  // a row without a mode text is ignored
        row.performClick()
        assertFalse(modes.isFinishing)
        label.text = text
        row.performClick()
        giveBack(main, modes, request)
        assertEquals("📺  Youtube SUITE", main.findViewById<TextView>(R.id.tv_mode_text).text.toString())
        assertEquals(main.getString(R.string.connecting), main.findViewById<TextView>(R.id.tv_content).text.toString())
        assertNotNull(shadowOf(main).nextStartedActivityForResult)  // the VPN consent the start asks for

        // Opened again, the list shows the current mode.
        open<ConnectionModeActivity>(main, R.id.mode_bg).let { modes = it.first; request = it.second }
        val shown = modes.findViewById<RecyclerView>(R.id.rl_list)
        assertNotNull(shown.findViewHolderForAdapterPosition(youtube))
        assertNull(shown.findViewHolderForAdapterPosition(0))
    }

    @Test
    fun serverListPutsUsJpGbAuFirst() {
        // Two US servers keep their order; "us" and "UK" are not the codes moved; the rest keep their order.
        ProfileManager.updateAllProfile(servers("DE", "us", "US", "AU", "UK", "JP", "US", "GB", "SG"))
        Core.switchProfile(8)
        val list = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        assertEquals(listOf(3L, 7L, 6L, 8L, 4L, 1L, 2L, 5L, 9L), list.dataList.map { it.id })
        assertEquals(listOf(8L), list.dataList.filter { it.itemIsClick }.map { it.id })
        assertTrue(list.dataList.all { it.vip == 0 })  // nothing is paid while disconnected

        // With no servers, "Fastest server" has nothing to pick and the list stays open.
        ProfileManager.updateAllProfile(servers())
        val empty = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        empty.findViewById<View>(R.id.tv_fast_server).performClick()
        assertFalse(empty.isFinishing)
    }

    /** Servers with ids 1, 2, … and these country codes, read as the app reads its server list. */
    private fun servers(vararg codes: String): ConfigListBean = Gson().fromJson(
        codes.mapIndexed { i, code -> """{"id":${i + 1},"country_code":"$code"}""" }.joinToString(",", "[", "]"),
        ConfigListBean::class.java)

    /** Taps [id] on main and shows the screen it started for a result, as the system would. */
    private inline fun <reified T : Activity> open(main: MainActivity, id: Int): Pair<T, Intent> {
        main.findViewById<View>(id).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(T::class.java, intent).setup().get()
        runLooperUntil(300)
        return screen to intent
    }

    /** The screen has finished: its result goes back to main. */
    private fun giveBack(main: MainActivity, screen: Activity, request: Intent) {
        assertTrue(screen.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        runLooperUntil(500)
    }

    private fun rows(list: Activity): List<View> =
        list.findViewById<RecyclerView>(R.id.rl_list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
}
