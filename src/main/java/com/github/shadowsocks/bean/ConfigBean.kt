/*
 * Mutable settings for one proxy server, each with a default: address, port, cipher method,
 * password, plugin, remote DNS, route mode and several feature flags.
 */
package com.github.shadowsocks.bean

class ConfigBean{
    var host:String = "us.proxy.vpnservice.example"
    var country_code:String = "USA"
    var flag:String =""
    var metered:Boolean = false
    var method:String = "chacha20-ietf-poly1305"
    var name:String = ""
    var password:String = "YOUR_PASSWORD"
    var plugin:String = ""
    var region_code:String = ""
    var remoteDns:String = "dns.google"
    var remotePort:Int = 8527
    var route:String = "gfwlist"
    var vip:Boolean =false
    var id:Int=0
    var bypass:Boolean = true
    var fake:Boolean = false
    var ipv6:Boolean = false
    var use_plugin:Boolean = false
    var udpdns:Boolean = false
    var status:Int = 0
    /**
     * Typed as Any and starts as a bare Any instance, so callers must cast it before use.
     */
    var individual:Any = Any()
    var proxyApps:Boolean = false
}
