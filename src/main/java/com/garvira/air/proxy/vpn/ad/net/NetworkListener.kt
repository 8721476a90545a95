/*
 * Callbacks for a request result: subclasses must implement onSuccess, while onFailed and onError
 * have default bodies they may override.
 */
package com.garvira.air.proxy.vpn.ad.net

import com.github.shadowsocks.bean.BaseBean

abstract class NetworkListener<T : BaseBean> {

    abstract fun onSuccess(t: T)
    open fun onFailed(t: T) {
        t.status
    }

    open fun onError(message: String?) {

    }
}
