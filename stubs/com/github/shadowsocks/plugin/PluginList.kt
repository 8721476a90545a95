// Stand-in for the shadowsocks core library's PluginList, whose `discard` the app uses as the built-in server
// list: a JSON array of ConfigBean, encrypted and Base64-encoded as the v-configs reply is (stubs.server.ConfigCipher).
package com.github.shadowsocks.plugin

import stubs.server.ConfigCipher

object PluginList {
    internal const val JSON = """[
        {"id":101,"host":"us-builtin.stub-servers.example","country_code":"US","name":"United States","vip":false,"status":50,"method":"chacha20-ietf-poly1305","password":"stub-password","remotePort":8527},
        {"id":102,"host":"jp-builtin.stub-servers.example","country_code":"JP","name":"Japan","vip":false,"status":130,"method":"chacha20-ietf-poly1305","password":"stub-password","remotePort":8527},
        {"id":103,"host":"gb-builtin.stub-servers.example","country_code":"GB","name":"United Kingdom","vip":false,"status":90,"method":"chacha20-ietf-poly1305","password":"stub-password","remotePort":8527},
        {"id":104,"host":"au-builtin.stub-servers.example","country_code":"AU","name":"Australia","vip":true,"status":170,"method":"chacha20-ietf-poly1305","password":"stub-password","remotePort":8527},
        {"id":105,"host":"ca-builtin.stub-servers.example","country_code":"CA","name":"Canada","vip":true,"status":80,"method":"chacha20-ietf-poly1305","password":"stub-password","remotePort":8527}
    ]"""

    val discard: String by lazy { ConfigCipher.encrypt(JSON) }
}
