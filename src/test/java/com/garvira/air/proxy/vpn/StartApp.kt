package com.garvira.air.proxy.vpn

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.garvira.air.proxy.vpn.utils.MMKVManager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * The start command (README), not a test of the suite: does the host's part of starting the app. The stub server
 * comes up, Robolectric has created App from the manifest, the launcher intent goes to its activity, the main
 * looper runs in step with real time, and each activity shown is printed with its visible texts and saved as a PNG.
 * -Dstart.taps=id,id+ms,… then taps those views in turn (a person's input) and shows what each tap leads to; the
 * system's VPN consent screen is answered OK, or Cancel with -Dstart.vpnConsent=deny.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    private var toast: Toast? = null

    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("start.newUser") == "false") MMKVManager.newUserLogin = false
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        val shown = ArrayList<Pair<Activity, Intent>>()
        val taps = ArrayDeque(System.getProperty("start.taps", "").split(',').filter { it.isNotBlank() })
        while (screen < 20) {
            while (intent != null && screen < 20) {
                if (intent.component == null && intent.action != null) {  // another app: a browser, the store
                    println("== another app opens: ${intent.action} ${intent.data}")
                    intent = shadowOf(app).nextStartedActivity
                    continue
                }
                if (intent.component == null) {  // the system's VPN consent screen: the person answers it
                    val ok = System.getProperty("start.vpnConsent") != "deny"
                    println("== system screen $intent answered ${if (ok) "OK" else "Cancel"}")
                    shadowOf(shown.last().first).receiveResult(intent, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
                    runLooperUntil(2500)
                    show(shown.last().first, ++screen)
                    intent = shadowOf(app).nextStartedActivity
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                shown.add(activity to intent)
                runLooperUntil(2500)
                show(activity, ++screen)
                intent = shadowOf(app).nextStartedActivity
            }
            val tap = taps.removeFirstOrNull() ?: break
            tap(shown.last().first, tap)
            runLooperUntil(tap.substringAfter('+', "2500").toLong())
            intent = shadowOf(app).nextStartedActivity
            if (intent == null && shown.last().first.isFinishing) {  // back below, with the result
                val (child, started) = shown.removeLast()
                shown.removeAll { it.first.isFinishing }
                if (shown.isEmpty()) { println("== the app has closed"); break }
                shadowOf(shown.last().first).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
                runLooperUntil(2500)
                intent = shadowOf(app).nextStartedActivity
            }
            show(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?: shown.last().first.window.decorView, "${++screen}-after-${tap.substringBefore('+')}")
        }
    }

    /** Taps the shown view whose id is [tap] (before an optional "+ms" to run the looper for), dialogs first. */
    private fun tap(activity: Activity, tap: String) {
        val id = activity.resources.getIdentifier(tap.substringBefore('+'), "id", activity.packageName)
        val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)
            ?: activity.findViewById<View>(id)
        println("== tap $tap: ${view?.javaClass?.simpleName ?: "no such view"}")
        view?.performClick()
    }

    private fun show(activity: Activity, screen: Int) = show(activity.window.decorView, "$screen-${activity.javaClass.simpleName}")

    private fun show(root: View, name: String) {
        println("== screen $name")
        texts(root).forEach { println("   $it") }
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("   toast: ${ShadowToast.getTextOfLatestToast()}") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
