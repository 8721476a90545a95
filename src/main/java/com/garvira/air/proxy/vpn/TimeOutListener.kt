/*
 * Network callback that copies each timeout value from a successful response into MMKV, keyed by
 * its field name.
 */
package com.garvira.air.proxy.vpn

import com.github.shadowsocks.bean.TimeOutListBean
import com.garvira.air.proxy.vpn.ad.net.NetworkListener
import com.garvira.air.proxy.vpn.utils.MMKVManager

class TimeOutListener : NetworkListener<TimeOutListBean>() {
    override fun onSuccess(t: TimeOutListBean) {
        MMKVManager.saveLong(t.data.timeout.splash_r, "splash_r")
        MMKVManager.saveLong(t.data.timeout.splash_x, "splash_x")
        MMKVManager.saveLong(t.data.timeout.setting_n, "setting_n")
        MMKVManager.saveLong(t.data.timeout.config_n, "config_n")
        MMKVManager.saveLong(t.data.timeout.config_x, "config_x")
        MMKVManager.saveLong(t.data.timeout.report_n, "report_n")
        MMKVManager.saveLong(t.data.timeout.report_fail_x, "report_fail_x")
        MMKVManager.saveLong(t.data.timeout.report_success_x, "report_success_x")
        // The one exception: link_time is stored as link_time_base. Only success is handled, so on
        // failure previously stored values remain.
        MMKVManager.saveLong(t.data.timeout.link_time, "link_time_base")
    }
}
