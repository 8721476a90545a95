// Stand-in for the shadowsocks core library's DataStore: the public settings store, whose writes are told to
// the registered listeners, and the direct-boot setting (off unless set).
package com.github.shadowsocks.preference

import androidx.preference.PreferenceDataStore

object DataStore {
    class PublicStore : PreferenceDataStore() {
        private val values = HashMap<String, String?>()
        private val listeners = LinkedHashSet<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.add(listener)
        }

        fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.remove(listener)
        }

        override fun putString(key: String, value: String?) {
            values[key] = value
            listeners.toList().forEach { it.onPreferenceDataStoreChanged(this, key) }
        }

        override fun getString(key: String, defValue: String?): String? = values[key] ?: defValue
    }

    val publicStore = PublicStore()
    var directBootAware = false
}
