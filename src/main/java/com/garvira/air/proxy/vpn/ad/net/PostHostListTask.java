/*
 * Hands getHost, with a fixed Content-Version header, to BaseTask.setApiAndCallBack at
 * construction.
 */
package com.garvira.air.proxy.vpn.ad.net;

public final class PostHostListTask extends BaseTask {
    public PostHostListTask(NetworkListener networkListener) {
        super(networkListener);
        this.setApiAndCallBack(this.getApiCenter().getHost("1.1.17"));
    }
}
