/*
 * Timeout side of the after-connect ad race: closes the show window, then shows the connected view
 * unless an ad was already shown.
 */
package com.garvira.air.proxy.vpn

class ShowConnectedViewRunnable(
    private val activity: MainActivity
): Runnable {

    override fun run() {
        activity.isConnectedXAdCanShow = false
        if (!activity.isShownConnectedXAd) {
            activity.showConnectedView()
        }
    }
}
