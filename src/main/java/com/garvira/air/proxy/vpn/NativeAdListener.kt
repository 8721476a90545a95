/*
 * Reports the main native ad's load failures, clicks and impressions to EventUtil, all under
 * AdsManager.adMobNativeAdMainUnitId; only load failures are also logged.
 */
package com.garvira.air.proxy.vpn

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.utils.EventUtil

class NativeAdListener: AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        timber.log.Timber.tag("loadAdMobNativeAdMain")
            .d("onAdFailedToLoad: ${loadAdError.message}")
        EventUtil.onAdShowFailed(AdsManager.adMobNativeAdMainUnitId, loadAdError.message)
    }

    override fun onAdClicked() {
        EventUtil.onNativeAdClick(AdsManager.adMobNativeAdMainUnitId)
    }

    /**
     * An impression, not a successful load, is what counts as the native ad being shown.
     */
    override fun onAdImpression() {
        EventUtil.onNativeAdShow(AdsManager.adMobNativeAdMainUnitId)
    }

}
