package com.garvira.air.proxy.vpn.ad.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds apiCenter against the base URL chosen last through setBASEUrl, setIPAddress or
 * setLonLat; each URL is read from its system property when the engine is created.
 */
class HttpEngine {

    companion object {
        private val client = OkHttpClient()

        private var urlKey = "vpn.api.url"
        private var defaultUrl = "http://127.0.0.1:18321/api/"

        fun setBASEUrl() {
            urlKey = "vpn.api.url"
            defaultUrl = "http://127.0.0.1:18321/api/"
        }

        fun setIPAddress() {
            urlKey = "vpn.ip.url"
            defaultUrl = "http://127.0.0.1:18321/ip/"
        }

        fun setLonLat() {
            urlKey = "vpn.geo.url"
            defaultUrl = "http://127.0.0.1:18321/geo/"
        }
    }

    val apiCenter: ApiCenter = Retrofit.Builder()
        .baseUrl(System.getProperty(urlKey, defaultUrl))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiCenter::class.java)
}
