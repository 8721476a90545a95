// Stand-in for the shadowsocks core library's Profile: one server, with the fields the app reads and writes.
package com.github.shadowsocks.database

class Profile {
    var id = 0L
    var host = ""
    var name = ""
    var countryCode: String? = null
    var status = 0
    var vip = 0
    var itemIsClick = false
    var isAd = false
    var nativeAdBean: NativeAdBean? = null

    /** Takes the stored server fields of [profile]. */
    fun deserialize2(profile: Profile) {
        id = profile.id
        host = profile.host
        name = profile.name
        countryCode = profile.countryCode
        status = profile.status
        vip = profile.vip
    }
}
