/*
 * Pairs an AdInfo with a loaded native ad; clearAdBean destroys that ad and nulls it, so repeat
 * calls do nothing.
 */
package com.github.shadowsocks.database

import com.google.android.gms.ads.nativead.NativeAd

import java.io.Serializable

class NativeAdBean : Serializable {
    var adInfo = ConfigResultBean.AdInfo()
    var ad: NativeAd? = null


    fun clearAdBean() {
        ad?.destroy()
        ad = null
    }
}
