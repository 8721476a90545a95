/*
 * Opens the splash screen in hot-launch mode from the given activity.
 */
package com.garvira.air.proxy.vpn

import android.app.Activity
import com.garvira.air.proxy.vpn.activity.SplashActivity

class AppOpenAdManager {


    fun showHotSplashPage(activity: Activity) {
        SplashActivity.hotLaunch(activity)
    }


}
