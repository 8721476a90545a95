// Stand-in for the shadowsocks core library's ProfileManager: the servers built from the app's ConfigListBean,
// kept in memory. Readers get copies, as rows read from a database would be.
package com.github.shadowsocks.database

import com.github.shadowsocks.bean.ConfigListBean
import com.github.shadowsocks.plugin.PluginList
import com.google.gson.Gson

object ProfileManager {
    @Volatile
    internal var profiles = emptyList<Profile>()

    private fun Profile.copy() = Profile().also { it.deserialize2(this) }

    fun getProfile(id: Long): Profile? = profiles.firstOrNull { it.id == id }?.copy()

    fun getAllProfiles(): List<Profile>? = profiles.map { it.copy() }

    fun getActiveProfiles(): List<Profile>? = getAllProfiles()

    /** With no servers yet, the built-in list is used. */
    fun ensureNotEmpty() {
        if (profiles.isEmpty()) updateAllProfile(Gson().fromJson(PluginList.JSON, ConfigListBean::class.java))
    }

    fun updateAllProfile(list: ConfigListBean) {
        profiles = list.map {
            Profile().apply {
                id = it.id.toLong()
                host = it.host
                name = it.name
                countryCode = it.country_code
                vip = if (it.vip) 1 else 0
                status = it.status
            }
        }
    }
}
