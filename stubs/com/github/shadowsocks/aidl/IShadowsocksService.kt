// Stand-in for the shadowsocks core library's IShadowsocksService binder: the service's current state
// as the ordinal of bg.BaseService.State.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    val state: Int
}
