/*
 * Opens a single MMKV store named "config" with debug logging on first access of this object.
 */
package com.github.shadowsocks.utils

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

object KVManager {
    private var mmkv: MMKV? = null

    init {
        MMKV.setLogLevel(MMKVLogLevel.LevelDebug)
        mmkv = MMKV.mmkvWithID("config")
    }


    fun readString(key: String, defValue: String): String {
        // Returns an empty string, not defValue, if mmkv or the decoded value is null.
        return mmkv?.decodeString(key, defValue) ?: ""
    }

}
