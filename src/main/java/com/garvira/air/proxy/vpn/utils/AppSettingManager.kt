/*
 * Holds one process-wide showAd flag, true at start, replaced by setShowAd.
 */
package com.garvira.air.proxy.vpn.utils

object AppSettingManager {
    private var showAd = true

    fun setShowAd(showAd: Boolean) {
        this.showAd = showAd
    }
}
