/*
 * Serves as a function-valued error callback: logs the message and reports it to EventUtil as a
 * connect failure for the activity's countryCode.
 */
package com.garvira.air.proxy.vpn

import com.garvira.air.proxy.vpn.utils.EventUtil

class RetrieveErrorCallback(private val activity: MainActivity) :
    (String) -> Unit {

    override fun invoke(message: String) {
        timber.log.Timber.tag(activity.TAG).d("retrieve, error call back: $message")

        EventUtil.onConnectFailed(activity.countryCode, message)
    }

}
