/*
 * Hands the getLocation call and listener to BaseTask.setApiAndCallBack at construction.
 */
package com.garvira.air.proxy.vpn.ad.net;

public final class GetLocationTask extends BaseTask {
    public GetLocationTask(NetworkListener networkListener) {
        super(networkListener);
        this.setApiAndCallBack(this.getApiCenter().getLocation());
    }
}
