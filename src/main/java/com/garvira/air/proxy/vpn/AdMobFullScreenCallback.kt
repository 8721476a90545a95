/*
 * Tracks the full-screen events of the interstitial shown after a connection. Each event is
 * logged, and clicks, shows and show failures are reported to EventUtil under
 * AdsManager.adMobXAdAfterConnectedUnitId. Unlike the before-disconnect callback, dismissal only
 * logs, because AfterConnectAdLoadCallback already switched to the connected view when it showed
 * the ad.
 */
package com.garvira.air.proxy.vpn

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.utils.EventUtil

class AdMobFullScreenCallback(
    private val activity: MainActivity
): FullScreenContentCallback() {

    override fun onAdClicked() {
            timber.log.Timber.tag(activity.TAG).d("adMobFullScreenContentCallback, onAdClicked()")
        EventUtil.onInterstitialAdClick(AdsManager.adMobXAdAfterConnectedUnitId)
    }

    /**
     * There is nothing to undo here: the connection stays up and the view was changed before the
     * ad was shown.
     */
    override fun onAdDismissedFullScreenContent() {
            timber.log.Timber.tag(activity.TAG).d("adMobFullScreenContentCallback, onAdDismissedFullScreenContent()")
        }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            timber.log.Timber.tag(activity.TAG).d("adMobFullScreenContentCallback, onAdFailedToShowFullScreenContent()")
        EventUtil.onAdShowFailed(AdsManager.adMobXAdAfterConnectedUnitId, adError.message)
    }

    override fun onAdImpression() {
            timber.log.Timber.tag(activity.TAG).d("adMobFullScreenContentCallback, onAdImpression()")
        }

    override fun onAdShowedFullScreenContent() {
            timber.log.Timber.tag(activity.TAG).d("adMobFullScreenContentCallback, onAdShowedFullScreenContent()")
        EventUtil.onInterstitialAdShow(AdsManager.adMobXAdAfterConnectedUnitId)
    }

}
