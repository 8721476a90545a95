/*
 * Receives the full-screen events of the interstitial shown before a disconnect. Each event is
 * logged under the activity's tag, and clicks, shows and show failures are reported to EventUtil
 * under AdsManager.adMobXAdBeforeDisconnectedUnitId. Dismissal is where the VPN service is
 * stopped, so a shown ad ends the disconnect only once the user closes it.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.utils.EventUtil

class AdMobBeforeDisconnectFullScreenCallback(

    private val activity: MainActivity
): FullScreenContentCallback() {

    override fun onAdClicked() {
        timber.log.Timber.tag(activity.TAG).d("adMobBeforeDisconnectFullScreenContentCallback, onAdClicked()")
        EventUtil.onInterstitialAdClick(AdsManager.adMobXAdBeforeDisconnectedUnitId)
    }

    override fun onAdDismissedFullScreenContent() {
        timber.log.Timber.tag(activity.TAG).d("adMobBeforeDisconnectFullScreenContentCallback, onAdDismissedFullScreenContent()")
        // The stop waits for this callback, so the service keeps running while the ad is on
        // screen.
        Core.stopService()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        timber.log.Timber.tag(activity.TAG).d("adMobBeforeDisconnectFullScreenContentCallback, onAdFailedToShowFullScreenContent()")
            EventUtil.onAdShowFailed(AdsManager.adMobXAdBeforeDisconnectedUnitId, adError.message)
    }

    override fun onAdImpression() {
        timber.log.Timber.tag(activity.TAG).d("adMobBeforeDisconnectFullScreenContentCallback, onAdImpression()")
    }

    override fun onAdShowedFullScreenContent() {
        timber.log.Timber.tag(activity.TAG).d("adMobBeforeDisconnectFullScreenContentCallback, onAdShowedFullScreenContent()")
        EventUtil.onInterstitialAdShow(AdsManager.adMobXAdBeforeDisconnectedUnitId)
    }

}
