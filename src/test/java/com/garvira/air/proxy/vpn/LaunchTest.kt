/*
 * Runs launch tests under Robolectric. Each test either starts the stub server or points the
 * vpn.api.url property at an address with no app API, builds SplashActivity, LeadActivity or
 * MainActivity, and advances the main looper. It then checks what ProfileManager and MMKVManager
 * hold, or which activity was started next. withApiUrl changes the property for one block only, so
 * the steps after it see the normal API again.
 */
package com.garvira.air.proxy.vpn

import android.os.Looper
import android.view.View
import com.garvira.air.proxy.vpn.activity.LeadActivity
import com.garvira.air.proxy.vpn.activity.SplashActivity
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.github.shadowsocks.bean.HostListBean
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.plugin.PluginList
import com.google.gson.JsonParser
import java.security.Permission
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ConfigCipher
import stubs.server.StubServer

/** Launch, the restricted region, server timeouts and the config / host-list rules of a launch. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each element of the test resource data/servers.json becomes a JSON object. These give the
     * expected ids, hosts and country codes, in order.
     */
    private val servers = JsonParser.parseString(data("servers")).asJsonArray.map { it.asJsonObject }
    /**
     * The port comes from the vpn.stub.port system property, or 18321 if it is unset. Config
     * requests sent to this URL get no config back.
     */
    private val noApi = "http://127.0.0.1:${Integer.getInteger("vpn.stub.port", 18321)}/ip/"  // no app API there

    /**
     * Reads from the test classpath. A missing resource fails the test with a NullPointerException
     * from the !!.
     */
    private fun data(name: String) = javaClass.classLoader!!.getResource("data/$name.json")!!.readText()
    /**
     * Ids come back in ProfileManager's order, and the tests compare them as ordered lists.
     */
    private fun profileIds() = ProfileManager.getAllProfiles()!!.map { it.id }
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Saves the old value and restores it even if the block throws. An old value that was unset is
     * cleared, because System.setProperty rejects a null value.
     */
    private fun <T> withApiUrl(url: String, block: () -> T): T {
        val api = System.getProperty("vpn.api.url")
        System.setProperty("vpn.api.url", url)
        try {
            return block()
        } finally {
            if (api == null) System.clearProperty("vpn.api.url") else System.setProperty("vpn.api.url", api)
        }
    }

    /**
     * Besides returning the next activity's class name (or null), this checks the timing: nothing
     * has been started after 1400 ms, and something may be started in the next 100 ms. If nothing
     * comes, the result is null.
     */
    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        idle(1400)
        // peek leaves the queue as it is, so the next step can still take the started intent.
        assertNull(shadowOf(app).peekNextStartedActivity())
        idle(100)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun launch_newUserToGuide_returningUserToMain_storesIpProfilesHosts() {
        StubServer.start()
        // The config server gives no config, so the built-in list is used.
        withApiUrl(noApi) {
            // newUserLogin is still at its default here, and this new user lands on LeadActivity.
            assertEquals(LeadActivity::class.java.name, launch())
            val builtIn = Robolectric.buildActivity(LeadActivity::class.java).setup().get().addLocalProfile(PluginList.discard)!!
            // Waits up to 5 s until the stored ids equal the ids of the list addLocalProfile
            // returned, in the same order.
            assertTrue(runLooperUntil(5000) { profileIds() == builtIn.map { it.id.toLong() } })
            assertFalse("host_list" in MMKVManager)
        }
        // From here the property is back to its earlier value, so the stub's API answers.
        MMKVManager.newUserLogin = false
        assertEquals(MainActivity::class.java.name, launch())
        val hosts = servers.joinToString(",") { it["host"].asString }
        // The result is not asserted here; the assertions below report what differs. hosts is the
        // hosts joined with commas, in server order.
        runLooperUntil(5000) { profileIds().size == servers.size && MMKVManager.readString("host_list", "") == hosts }
        assertEquals(servers.map { it["id"].asLong }, profileIds())
        assertEquals(servers.map { it["host"].asString }, ProfileManager.getAllProfiles()!!.map { it.host })
        assertEquals(hosts, MMKVManager.readString("host_list", ""))
        assertEquals("127.0.0.1", MMKVManager.realIpAddress)
        // Remote config: each timeout is stored under its own key.
        val remote = JsonParser.parseString(data("remote_config")).asJsonObject
        // Waits for the disconnect timeout first. The reward timeout is then expected to be stored
        // already.
        assertTrue(runLooperUntil(5000) { MMKVManager.timeOutIntDisconnect == remote["int_disconnect_timeout"].asLong })
        assertEquals(remote["reward_server_timeout"].asLong, MMKVManager.timeOutRewardServer)
    }

    @Test
    fun configDecoding_andHostListString() {
        val activity = Robolectric.buildActivity(LeadActivity::class.java).setup().get()
        // The encrypted servers JSON decodes to the same hosts and country codes in the same
        // order. Text that is not a config, and the empty string, both give null.
        val decoded = activity.addLocalProfile(ConfigCipher.encrypt(data("servers")))!!
        assertEquals(servers.map { it["host"].asString }, decoded.map { it.host })
        assertEquals(servers.map { it["country_code"].asString }, decoded.map { it.country_code })
        assertNull(activity.addLocalProfile("not a config"))
        assertNull(activity.addLocalProfile(""))
        // toString puts a comma before each entry, so ["a","b"] gives ",a,b" and an empty bean
        // gives "".
        assertEquals(",a,b", HostListBean().apply { data = arrayListOf("a", "b") }.toString())
        assertEquals("", HostListBean().toString())
    }

    @Test
    fun restrictedRegion_toastThenFinishAfter3s() {
        StubServer.start()
        val zone = TimeZone.getDefault()
        val security = System.getSecurityManager()
        // The app ends its process after finishing; the test host's JVM must stay.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // A neighbouring zone is not restricted, the main screen is set up.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"))
            assertTrue(openMain().findViewById<View>(R.id.iv_circle_alpha).hasOnClickListeners())
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // At 2.9 s the toast is showing, but the screen is not finishing yet and the start
            // button has no click listener.
            idle(2900)
            assertEquals("你所在的国家，根据法律政策，无法使用！！！3秒后退出", ShadowToast.getTextOfLatestToast())
            assertFalse(main.isFinishing)
            assertFalse(main.findViewById<View>(R.id.iv_circle_alpha).hasOnClickListeners())
            // Covers the 3 s mark. runCatching catches anything the idle throws, such as the
            // SecurityException from checkExit, so the finishing check still runs.
            runCatching { idle(200) }
            assertTrue(main.isFinishing)
        } finally {
            TimeZone.setDefault(zone)
            System.setSecurityManager(security)
        }
    }

    @Test
    fun serverTimeouts_storedFromAdConfigs() {
        // The data.timeout object of data/ad_configs.json holds the expected values.
        val timeout = JsonParser.parseString(data("ad_configs")).asJsonObject["data"].asJsonObject["timeout"].asJsonObject
        // No ad_configs reply, nothing is stored and the countdown keeps its 1800 s default.
        withApiUrl(noApi) { openMain() }
        assertFalse("link_time_base" in MMKVManager)
        assertEquals(1800L, MMKVManager.linkTime)
        EventUtil.onInterstitialAdLoaded(AdsManager.adMobXAdAfterConnectedUnitId)  // its IP lookup leaves the API's URL set again
        openMain()
        runLooperUntil(5000) { "link_time_base" in MMKVManager }
        // Each key is stored under its own name, except link_time, which is stored as
        // link_time_base. The key is the message, so a failure names it.
        for (key in timeout.keySet()) {
            val stored = if (key == "link_time") "link_time_base" else key
            assertEquals(key, timeout[key].asLong, MMKVManager.readLong(stored, -1))
        }
        // linkTime is link_time divided by 1000; for example, 1800000 would give 1800.
        assertEquals(timeout["link_time"].asLong / 1000, MMKVManager.linkTime)
    }
}
