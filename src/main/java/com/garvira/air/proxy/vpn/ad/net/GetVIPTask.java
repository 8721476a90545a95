/*
 * Hands getVIPConfig, with a fixed Content-Version header, to BaseTask.setApiAndCallBack at
 * construction.
 */
package com.garvira.air.proxy.vpn.ad.net;

public final class GetVIPTask extends BaseTask {
    public GetVIPTask(NetworkListener networkListener) {
        super(networkListener);
        this.setApiAndCallBack(this.getApiCenter().getVIPConfig("1.1.17"));
    }
}
