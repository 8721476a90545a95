/*
 * Wraps one MMKV key-value store, opened with ID config when the object is first used. It offers
 * typed save and read methods plus properties for app settings such as VIP state, ad timeouts, the
 * real IP and link time. Each property maps to one fixed key and passes its own default to the
 * read method.
 */
package com.garvira.air.proxy.vpn.utils

import com.garvira.air.proxy.vpn.App
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

object MMKVManager {

    private val context = App.instance
    /**
     * Set once in init. When it is null, reads fall back to the literal false, 0 or empty string,
     * not to defValue.
     */
    private var mmkv: MMKV? = null

    init {
        // The log level is set before the instance is opened.
        MMKV.setLogLevel(MMKVLogLevel.LevelDebug)
        mmkv = MMKV.mmkvWithID("config")
    }


    operator fun contains(key: String): Boolean {
        return mmkv?.contains(key) ?: false
    }

    /**
     * A null value removes the key, so contains(key) then returns false and reads return their
     * defaults.
     */
    fun saveString(value: String?, key: String) {
        if (value == null) {
            mmkv?.remove(key)
        } else {
            mmkv?.encode(key, value)
        }
    }

    /**
     * MMKV returns defValue for a missing key; the empty string is used only when mmkv itself is
     * null.
     */
    fun readString(key: String, defValue: String): String {
        return mmkv?.decodeString(key, defValue) ?: ""
    }

    fun saveInt(value: Int, key: String) {
        mmkv?.encode(key, value)
    }

    fun readInt(key: String, defValue: Int): Int {
        return mmkv?.decodeInt(key, defValue) ?: 0
    }

    fun saveLong(value: Long, key: String) {
        mmkv?.encode(key, value)
    }

    fun readLong(key: String, defValue: Long): Long {
        return mmkv?.decodeLong(key, defValue) ?: 0
    }

    fun saveBoolean(value: Boolean, key: String) {
        mmkv?.encode(key, value)
    }

    fun readBoolean(key: String, defValue: Boolean): Boolean {
        return mmkv?.decodeBool(key, defValue) ?: false
    }

    var ratingUs: Boolean
        get() = readBoolean("key_rating_us", false)
        set(rated) {
            saveBoolean(rated, "key_rating_us")
        }

    /**
     * Defaults to true, so it reads true until false is saved.
     */
    var newUserLogin: Boolean
        get() = readBoolean("key_new_user_first_login", true)
        set(newUserLogin) {
            saveBoolean(newUserLogin, "key_new_user_first_login")
        }

    var isVIPUser: Boolean
        get() = readBoolean("key_is_vip_user", false)
        set(vipUser) {
            saveBoolean(vipUser, "key_is_vip_user")
        }

    /**
     * 广告超时相关
     */
    var timeOutIntConnect: Long
        get() = readLong("key_int_connect_timeout", 10)
        set(timeOutIntConnect) {
            // Like the other timeouts, it reads its default until a value is saved; no unit
            // conversion happens here.
            saveLong(timeOutIntConnect, "key_int_connect_timeout")
        }

    var timeOutRewardAddTime: Long
        get() = readLong("key_reward_add_time_timeout", 20)
        set(timeOutRewardAddTime) {
            saveLong(timeOutRewardAddTime, "key_reward_add_time_timeout")
        }

    var timeOutRewardServer: Long
        get() = readLong("key_reward_server_timeout", 20)
        set(timeOutRewardServer) {
            saveLong(timeOutRewardServer, "key_reward_server_timeout")
        }

    /**
     * 20 until the remote config stores a value.
     */
    var timeOutIntDisconnect: Long
        get() = readLong("key_int_disconnect_timeout", 20)
        set(timeOutIntDisconnect) {
            saveLong(timeOutIntDisconnect, "key_int_disconnect_timeout")
        }

    var timeOutIntShow: Long
        get() = readLong("key_int_show_timeout", 10)
        set(timeOutIntShow) {
            saveLong(timeOutIntShow, "key_int_show_timeout")
        }


    var isNewUserFirstTimeConnect: Boolean
        get() = readBoolean("key_new_user_first_time_connect", true)
        set(firstTime) {
            saveBoolean(firstTime, "key_new_user_first_time_connect")
        }


    /**
     * Defaults to "-". The setter takes a non-null String, so it always encodes and never removes
     * the key.
     */
    var realIpAddress: String
        get() = readString("key_real_ip", "-")
        set(value) {
            saveString(value, "key_real_ip")
        }

    /**
     * Stored under key_address_from_ip; the non-null parameter means this method never removes the
     * key.
     */
    fun setAddressFromIpAddress(value: String) {
        saveString(value, "key_address_from_ip")
    }

    /**
     * If key_link_time is missing, link_time_base is read and divided by 1000. With no base
     * stored, 1800 * 1000 = 1800000 becomes 1800, and a stored base of 3600000 gives 3600.
     */
    var linkTime: Long
        get() = readLong("key_link_time", readLong("link_time_base", 1800L * 1000) / 1000L)
        set(linkTime) {
            saveLong(linkTime, "key_link_time")
        }

}
