/*
 * Hands getTimeOut, with a fixed Content-Version header, to BaseTask.setApiAndCallBack at
 * construction.
 */
package com.garvira.air.proxy.vpn.ad.net;

public final class PostTimeOutTask extends BaseTask {
    public PostTimeOutTask(NetworkListener networkListener) {
        super(networkListener);
        this.setApiAndCallBack(this.getApiCenter().getTimeOut("1.1.17"));
    }
}
