/*
 * Handles the result of loading the interstitial requested after a connection starts, and measures
 * the load time from loadConnectXAdStartTime. It races the activity's afterConnectedRunnable. A
 * failure, or a load that arrives while isConnectedXAdCanShow is still true, cancels that runnable
 * and calls showConnectedView. A load that arrives after the flag is cleared is reported as a
 * time_out show failure and dropped.
 */
package com.garvira.air.proxy.vpn

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager

class AfterConnectAdLoadCallback(
    private val adUnitId: String,
    private val activity: MainActivity,
    private val loadConnectXAdStartTime: Long
): InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        timber.log.Timber.tag("loadAdMobXAdAfterConnected").d(loadAdError.toString())
        EventUtil.onAdShowFailed(adUnitId, loadAdError.message)
        // Both first-connect flags are cleared even on failure, so a later load is not labelled
        // first-time.
        MMKVManager.isNewUserFirstTimeConnect = false
        App.instance.isFirstConnect = false

        activity.handler.removeCallbacks(activity.afterConnectedRunnable)
        activity.showConnectedView()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        timber.log.Timber.tag(activity.TAG).d("Interstitial after connect Ad was loaded.")
        // The load time is labelled by case: a new user's first connect also clears both flags, a
        // cold-start first connect leaves isFirstConnect unchanged, and anything else is
        // not_first_time.
        if (MMKVManager.isNewUserFirstTimeConnect) {
            EventUtil.connectXAdLoadTime(System.currentTimeMillis()-loadConnectXAdStartTime,
                "new_user_first_time")
            MMKVManager.isNewUserFirstTimeConnect = false
            App.instance.isFirstConnect = false
        } else if (App.instance.isFirstConnect) {
            EventUtil.connectXAdLoadTime(System.currentTimeMillis()-loadConnectXAdStartTime,
                "cold_start_first_time")
        } else {
            EventUtil.connectXAdLoadTime(System.currentTimeMillis()-loadConnectXAdStartTime,
                "not_first_time")
        }

        EventUtil.onInterstitialAdLoaded(adUnitId)
        if (activity.isConnectedXAdCanShow) {
            ad.fullScreenContentCallback = activity.adMobFullScreenContentCallback
            ad.show(activity)
            activity.isShownConnectedXAd = true
            activity.handler.removeCallbacks(activity.afterConnectedRunnable)

            activity.showConnectedView()
        } else {
            EventUtil.onAdShowFailed(adUnitId, "time_out")
            timber.log.Timber.tag(activity.TAG).d("Interstitial after connect Ad time out to show.")
        }
    }

}
