/*
 * Retrofit service for the endpoints the tasks call, each returned as an RxJava Observable of a
 * bean. The three POSTs carry a Content-Version header, while getIpData and getLocation both GET
 * the same relative path json and differ only in the bean the body maps to.
 */
package com.garvira.air.proxy.vpn.ad.net;

import com.github.shadowsocks.bean.GPSBean;
import com.github.shadowsocks.bean.HostListBean;
import com.github.shadowsocks.bean.ResponseBean;
import com.github.shadowsocks.bean.TimeOutListBean;
import com.github.shadowsocks.bean.WtfBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiCenter {
    @POST("ad_configs")
    Observable<TimeOutListBean> getTimeOut(@Header("Content-Version") String contentVersion);

    @GET("json")
    Observable<WtfBean> getIpData();

    @GET("json")
    Observable<GPSBean> getLocation();

    @POST("p2p")
    Observable<HostListBean> getHost(@Header("Content-Version") String contentVersion);

    @POST("v-configs")
    Observable<ResponseBean> getVIPConfig(@Header("Content-Version") String contentVersion);
}
