package com.garvira.air.proxy.vpn

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * The start command (README), not a test of the suite: does the host's part of starting the app. The stub server
 * comes up, Robolectric has created App from the manifest, the launcher intent goes to its activity, the main
 * looper runs in step with real time, and each activity shown is printed with its visible texts and saved as a PNG.
 * -Dstart.taps=id,id+ms,… then taps those views in turn (a person's input) and shows what each tap leads to; the
 * system's VPN consent screen is answered OK, or Cancel with -Dstart.vpnConsent=deny. "home" leaves the app and
 * comes back; "tasker-on-ID" / "tasker-off" fire the Tasker/Locale setting as Tasker would.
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
        // Android creates the manifest's content providers (here the process-lifecycle initializer); Robolectric does not.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        if (System.getProperty("start.newUser") == "false") MMKVManager.newUserLogin = false
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        val shown = ArrayList<Pair<Activity, Intent>>()
        val controllers = HashMap<Activity, ActivityController<*>>()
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
                val running = shown.firstOrNull { it.first.javaClass.name == intent!!.component!!.className && !it.first.isFinishing }
                if (running != null && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode ==
                    ActivityInfo.LAUNCH_SINGLE_TASK) {  // Android brings the running one back, closing those above
                    shown.subList(shown.indexOf(running) + 1, shown.size).onEach { it.first.finish() }.clear()
                    controllers[running.first]!!.pause().stop().newIntent(intent).restart().resume()
                    runLooperUntil(2500)
                    show(running.first, ++screen)
                    intent = shadowOf(app).nextStartedActivity
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val controller = Robolectric.buildActivity(type, intent).setup()
                val activity = controller.get()
                controllers[activity] = controller
                shown.add(activity to intent)
                runLooperUntil(2500)
                show(activity, ++screen)
                intent = shadowOf(app).nextStartedActivity
            }
            // The host destroys finished screens.
            controllers.filterKeys { it.isFinishing && !it.isDestroyed }.values.forEach { it.pause().stop().destroy() }
            val tap = taps.removeFirstOrNull() ?: break
            val name = tap.substringBefore('+')
            when {
                name == "home" -> {  // leaves the app, then comes back to the screen on top
                    println("== home, then back to the app")
                    controllers.filterKeys { !it.isDestroyed }.values.forEach { it.pause().stop() }
                    runLooperUntil(1500)
                    controllers[shown.last().first]!!.restart().resume()
                }
                name.startsWith("tasker-") -> {  // Tasker/Locale fires the plug-in's setting: tasker-on-ID, tasker-off
                    val bundle = Bundle().apply {
                        putBoolean("switch_on", name.startsWith("tasker-on"))
                        name.substringAfter("tasker-on-", "").toLongOrNull()?.let { putLong("profile_id", it) }
                    }
                    println("== Tasker fires $bundle")
                    app.sendBroadcast(Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                        .setPackage(app.packageName).putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle))
                }
                else -> tap(shown.last().first, tap)
            }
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
                ?: shown.last().first.window.decorView, "${++screen}-after-$name")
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
