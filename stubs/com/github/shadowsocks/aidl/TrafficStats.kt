// Stand-in for the shadowsocks core library's aidl TrafficStats: rates in bytes per second, totals in bytes.
package com.github.shadowsocks.aidl

data class TrafficStats(val txRate: Long, val rxRate: Long, val txTotal: Long, val rxTotal: Long)
