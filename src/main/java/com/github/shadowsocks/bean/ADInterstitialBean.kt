/*
 * Pairs a loaded interstitial ad with an integer cpmInfo value.
 */
package com.github.shadowsocks.bean

import com.google.android.gms.ads.interstitial.InterstitialAd

class ADInterstitialBean {
    lateinit var interstitialAd:InterstitialAd
    var cpmInfo:Int = 0
}
