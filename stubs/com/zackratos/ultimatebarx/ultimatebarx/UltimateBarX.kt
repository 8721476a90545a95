// Stand-in for UltimateBarX (com.zackratos.ultimatebarx.ultimatebarx): statusBar { } and navigationBar { } on a
// FragmentActivity set the window's bar colour and its light-bar flag.
package com.zackratos.ultimatebarx.ultimatebarx

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity

class BarConfig {
    internal var barColor = Color.BLACK
    internal var lightBar = false

    fun transparent(): BarConfig {
        barColor = Color.TRANSPARENT
        return this
    }

    fun setLight(light: Boolean): BarConfig {
        lightBar = light
        return this
    }
}

fun FragmentActivity.statusBar(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    window.statusBarColor = config.barColor
    setLightFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, config.lightBar)
}

fun FragmentActivity.navigationBar(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    window.navigationBarColor = config.barColor
    setLightFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, config.lightBar)
}

@Suppress("DEPRECATION")
private fun FragmentActivity.setLightFlag(flag: Int, light: Boolean) {
    val decorView = window.decorView
    decorView.systemUiVisibility =
        if (light) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
}
