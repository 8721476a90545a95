/*
 * Handles the result of loading the interstitial requested before a disconnect. If the load fails,
 * the service is stopped at once. If the ad is shown, the service is stopped later by the dismiss
 * callback attached at show time. Both paths cancel the pending beforeDisconnectedRunnable. A load
 * that arrives after isDisconnectXAdCanShow is cleared is reported as a time_out show failure and
 * is not shown.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.Core
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.garvira.air.proxy.vpn.utils.EventUtil

class BeforeDisconnectAdLoadCallback(
    private val adUnitId: String,
    private val activity: MainActivity
): InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        timber.log.Timber.tag("loadAdMobXAdBeforeDisconnect").d(loadAdError.toString())
        EventUtil.onAdShowFailed(adUnitId, loadAdError.message)
        activity.handler.removeCallbacks(activity.beforeDisconnectedRunnable)

        Core.stopService()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        timber.log.Timber.tag(activity.TAG).d("Interstitial before disconnect Ad was loaded.")

        EventUtil.onInterstitialAdLoaded(adUnitId)
        if (activity.isDisconnectXAdCanShow) {
            ad.fullScreenContentCallback = activity.adMobBeforeDisconnectFullScreenContentCallback
            ad.show(activity)
            activity.handler.removeCallbacks(activity.beforeDisconnectedRunnable)
            activity.isShownDisconnectXAd = true
        } else {
            EventUtil.onAdShowFailed(adUnitId, "time_out")
            timber.log.Timber.tag(activity.TAG).d("Interstitial before disconnect Ad time out to show.")
        }
    }

}
