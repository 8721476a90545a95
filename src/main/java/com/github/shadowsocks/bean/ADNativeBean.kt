/*
 * Pairs a loaded native ad with an integer cpmInfo value.
 */
package com.github.shadowsocks.bean

import com.google.android.gms.ads.nativead.NativeAd

class ADNativeBean {
    lateinit var nativeAd:NativeAd
    var cpmInfo:Int = 0
}
