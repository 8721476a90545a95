/*
 * Response bean whose data field nests the Timeout values inside Data.
 */
package com.github.shadowsocks.bean

data class TimeOutListBean(
        val data: Data
) : BaseBean()
