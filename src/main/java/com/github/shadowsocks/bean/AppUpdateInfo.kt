/*
 * Holds minVersionCodes and inAppUpdatePriority, which default to 1 and 0.
 */
package com.github.shadowsocks.bean

data class AppUpdateInfo(
    var minVersionCodes: Int = 1,
    var inAppUpdatePriority: Int = 0
)
