/*
 * A labelled list item with a click state and an optional native ad.
 */
package com.github.shadowsocks.bean

import com.github.shadowsocks.database.NativeAdBean

class ModeBean(var text: String = "") {
    var itemIsClick = false
    var isAd = false
    var nativeAdBean: NativeAdBean? = null
}
