package com.garvira.air.proxy.vpn

import android.app.Activity
import com.garvira.air.proxy.vpn.utils.MMKVManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Opens the main screen as a returning user, the stub server up, and lets its start-up requests finish. */
fun openMain(): MainActivity {
    StubServer.start()
    MMKVManager.newUserLogin = false
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    runLooperUntil(1500)
    return main
}

/**
 * Taps the start button and answers the system's VPN consent screen as a person would; with OK, waits until the
 * connection test has passed and the connected screen is up.
 */
fun connect(main: MainActivity, consent: Int = Activity.RESULT_OK) {
    main.findViewById<android.view.View>(R.id.iv_circle_alpha).performClick()
    runLooperUntil(3000) { shadowOf(main).peekNextStartedActivityForResult() != null }
    shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, consent, null)
    if (consent == Activity.RESULT_OK) runLooperUntil(8000) { main.connectStatus }
    runLooperUntil(1500)
}
