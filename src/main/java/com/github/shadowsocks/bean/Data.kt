/*
 * Wraps a single Timeout so that TimeOutListBean can nest it as data.
 */
package com.github.shadowsocks.bean

data class Data(
    val timeout: Timeout
)
