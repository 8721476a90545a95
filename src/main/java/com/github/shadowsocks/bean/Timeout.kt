/*
 * Nine immutable Long values, reached from TimeOutListBean through its Data field.
 */
package com.github.shadowsocks.bean

data class Timeout(
    val config_n: Long,
    val config_x: Long,
    val link_time: Long,
    val report_fail_x: Long,
    val report_n: Long,
    val report_success_x: Long,
    val setting_n: Long,
    val splash_r: Long,
    val splash_x: Long
)
