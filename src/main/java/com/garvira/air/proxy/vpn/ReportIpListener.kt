/*
 * Receives the result of an IP lookup and passes the stored MMKVManager.realIpAddress, together
 * with the address field of the returned WtfBean, to EventUtil.onReportIp. Success and failure
 * report the same way, since a failed response still carries a bean. onError has no bean, so it
 * only logs.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.bean.WtfBean
import com.garvira.air.proxy.vpn.ad.net.NetworkListener
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager

class ReportIpListener: NetworkListener<WtfBean>() {

    override fun onSuccess(t: WtfBean) {
        timber.log.Timber.tag("GPS_IP").d("onSuccess: $t")
        EventUtil.onReportIp(
            MMKVManager.realIpAddress,
            t.yourFuckingIPAddress
        )
    }

    override fun onFailed(t: WtfBean) {
        super.onFailed(t)
        timber.log.Timber.tag("GPS_IP").d("onFailed: $t")
        EventUtil.onReportIp(
            MMKVManager.realIpAddress,
            t.yourFuckingIPAddress
        )
    }

    override fun onError(message: String?) {
        super.onError(message)
        timber.log.Timber.tag("GPS_IP").d("onError: $message")
    }

}
