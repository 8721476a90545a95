/*
 * Each entry point only constructs the matching request task with the given listener; the task
 * object is neither kept nor returned.
 */
package com.garvira.air.proxy.vpn.ad.net

object NetworkEngine {

    fun getVIPConfig(listener: NetworkListener<*>) {
        GetVIPTask(listener)
    }

    fun getHostList(listener: NetworkListener<*>) {
        PostHostListTask(listener)
    }

    fun getTimeOut(listener: NetworkListener<*>) {
        PostTimeOutTask(listener)
    }

    fun getLocation(listener: NetworkListener<*>) {
        GetLocationTask(listener)
    }

    fun getIpData(listener: NetworkListener<*>) {
        GetIpDataTask(listener)
    }
}
