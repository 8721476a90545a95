/*
 * Supplies a new ConnectReportFragment on each call, as a function value.
 */
package com.garvira.air.proxy.vpn

object ReportFragmentFactory: () -> ConnectReportFragment {

    override fun invoke(): ConnectReportFragment {
        return ConnectReportFragment()
    }

}
