/*
 * Tests the Locale FIRE_SETTING action. One test sends it as a broadcast while the main screen is
 * open, then waits on the service state and the current profile. The other passes it only to
 * Settings.fromIntent and checks the parsed values.
 */
package com.garvira.air.proxy.vpn

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.garvira.air.proxy.vpn.tasker.Settings
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Tasker / Locale action, and the rules of its settings bundle. */
@RunWith(RobolectricTestRunner::class)
class TaskerTest {
    /**
     * Builds the intent with no package or component. A null bundle is allowed.
     */
    private fun fire(bundle: Bundle?) = Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
        .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle)

    @Test
    fun fireSetting_switchesProfileAndStarts_thenStops() {
        val main = openMain()
        val app = RuntimeEnvironment.getApplication()
        // Fails the test if fewer than two profiles are stored. The second one's id is the one
        // switched to.
        val id = ProfileManager.getAllProfiles()!![1].id
        app.sendBroadcast(fire(bundleOf("switch_on" to true, "profile_id" to id)))
        assertTrue(runLooperUntil(5000) { main.serviceState == BaseService.State.Connected })
        assertEquals(id, Core.currentProfile?.main?.id)
        // An unknown profile leaves the running one as it is.
        app.sendBroadcast(fire(bundleOf("switch_on" to true, "profile_id" to 999L)))
        runLooperUntil(500)
        assertEquals(id, Core.currentProfile?.main?.id)
        assertEquals(BaseService.State.Connected, main.serviceState)
        app.sendBroadcast(fire(bundleOf("switch_on" to false)))
        assertTrue(runLooperUntil(5000) { main.serviceState == BaseService.State.Stopped })
        assertFalse(App.instance.isConnected)
    }

    @Test
    fun settings_defaultsAndIntProfileId() {
        // With no bundle, or an empty one, switchOn is true and profileId is -1. An Int profile_id
        // such as 3 is read as the Long 3.
        val none = Settings.fromIntent(Intent())
        assertTrue(none.switchOn)
        assertEquals(-1L, none.profileId)
        val empty = Settings.fromIntent(fire(Bundle()))
        assertTrue(empty.switchOn)
        assertEquals(-1L, empty.profileId)
        assertEquals(3L, Settings.fromIntent(fire(bundleOf("profile_id" to 3))).profileId)
        val long = Settings.fromIntent(fire(bundleOf("switch_on" to false, "profile_id" to 4L)))
        assertFalse(long.switchOn)
        assertEquals(4L, long.profileId)
    }
}
