/*
 * Sends analytics events to both Firebase Analytics and the Facebook app-events logger through one
 * private sendEvent, which reports any thrown Exception to Crashlytics instead of passing it on.
 * UI and connection events build a Bundle of string or long parameters and log it directly. Ad
 * lifecycle events (request, load, show, click) share one path. A private helper puts unit_id and
 * ad_type, calls HttpEngine.setIPAddress, asks NetworkEngine.getIpData for a WtfBean, and from its
 * success or failure callback adds location fields through sendAdEvent before logging. Public ad
 * wrappers only fix the ad_type code: "ao", "reward", "native" or "int".
 */
package com.garvira.air.proxy.vpn.utils

import android.os.Bundle

import com.facebook.appevents.AppEventsLogger
import com.github.shadowsocks.bean.WtfBean
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.ad.net.HttpEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkListener

import timber.log.Timber

object EventUtil {
    /**
     * Logged as a non-fatal report; sendEvent also routes its own failures here.
     */
    fun recordException(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun onConnectFailed(server: String, reason: String) {
        val bundle = Bundle()
        bundle.putString("server", server)
        bundle.putString("reason", reason)
        sendEvent("connect_failed", bundle)
    }

    fun onAppOpenAdClick(unitId: String) {
        onAdClick(unitId, "ao")
    }

    fun onRewardAdClick(unitId: String) {
        onAdClick(unitId, "reward")
    }

    fun onNativeAdClick(unitId: String) {
        onAdClick(unitId, "native")
    }

    fun onInterstitialAdClick(unitId: String) {
        onAdClick(unitId, "int")
    }

    /**
     * The bundle is captured by the listener and filled later by sendAdEvent, only when getIpData
     * reports onSuccess or onFailed.
     */
    private fun onAdClick(unitId: String, adType: String) {
        val bundle = Bundle()
        bundle.putString("unit_id", unitId)
        bundle.putString("ad_type", adType)
        // Each of the four ad helpers calls setIPAddress before getIpData and setBASEUrl right
        // after starting it; a new ad helper should keep that same order.
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(object : NetworkListener<WtfBean>() {
            override fun onSuccess(t: WtfBean) {
                Timber.tag("ad_click").d("onSuccess: $t")
                sendAdEvent("ad_click", bundle, t)
            }

            // onFailed still carries a WtfBean, so the event is sent with whatever location fields
            // it holds, just as on success.
            override fun onFailed(t: WtfBean) {
                super.onFailed(t)
                Timber.tag("ad_click").d("onFailed: $t")
                sendAdEvent("ad_click", bundle, t)
            }

            // On this path no ad_click event reaches analytics, only the Timber debug line.
            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("ad_click").d("onError: $message")
            }
        })
        HttpEngine.setBASEUrl()
    }

    fun onAppOpenAdShow(unitId: String) {
        onAdShow(unitId, "ao")
    }

    fun onRewardAdShow(unitId: String) {
        onAdShow(unitId, "reward")
    }

    fun onNativeAdShow(unitId: String) {
        onAdShow(unitId, "native")
    }

    fun onInterstitialAdShow(unitId: String) {
        onAdShow(unitId, "int")
    }

    /**
     * Same flow as onAdClick, logged under ad_show.
     */
    private fun onAdShow(unitId: String, adType: String) {
        val bundle = Bundle()
        bundle.putString("unit_id", unitId)
        bundle.putString("ad_type", adType)
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(object : NetworkListener<WtfBean>() {
            override fun onSuccess(t: WtfBean) {
                Timber.tag("ad_show").d("onSuccess: $t")
                sendAdEvent("ad_show", bundle, t)
            }

            override fun onFailed(t: WtfBean) {
                super.onFailed(t)
                Timber.tag("ad_show").d("onFailed: $t")
                sendAdEvent("ad_show", bundle, t)
            }

            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("ad_show").d("onError: $message")
            }
        })
        HttpEngine.setBASEUrl()
    }

    fun onRewardAdLoaded(unitId: String) {
        onAdLoaded(unitId, "reward")
    }


    fun onNativeAdLoaded(unitId: String) {
        onAdLoaded(unitId, "native")
    }


    fun onInterstitialAdLoaded(unitId: String) {
        onAdLoaded(unitId, "int")
    }

    /**
     * Same flow, logged under ad_load; no app-open wrapper calls it, so ad_type here is reward,
     * native or int.
     */
    private fun onAdLoaded(unitId: String, adType: String) {
        val bundle = Bundle()
        bundle.putString("unit_id", unitId)
        bundle.putString("ad_type", adType)
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(object : NetworkListener<WtfBean>() {
            override fun onSuccess(t: WtfBean) {
                Timber.tag("ad_load").d("onSuccess: $t")
                sendAdEvent("ad_load", bundle, t)
            }

            override fun onFailed(t: WtfBean) {
                super.onFailed(t)
                Timber.tag("ad_load").d("onFailed: $t")
                sendAdEvent("ad_load", bundle, t)
            }

            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("ad_load").d("onError: $message")
            }
        })
        HttpEngine.setBASEUrl()
    }



    fun onRewardAdRequest(unitId: String) {
        onAdRequest(unitId, "reward")
    }



    fun onNativeAdRequest(unitId: String) {
        onAdRequest(unitId, "native")
    }


    fun onInterstitialAdRequest(unitId: String) {
        onAdRequest(unitId, "int")
    }

    /**
     * Same flow under ad_request, and like ad_load it is called only by the reward, native and int
     * wrappers.
     */
    private fun onAdRequest(unitId: String, adType: String) {
        val bundle = Bundle()
        bundle.putString("unit_id", unitId)
        bundle.putString("ad_type", adType)
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(object : NetworkListener<WtfBean>() {
            override fun onSuccess(t: WtfBean) {
                Timber.tag("ad_request").d("onSuccess: $t")
                sendAdEvent("ad_request", bundle, t)
            }

            override fun onFailed(t: WtfBean) {
                super.onFailed(t)
                Timber.tag("ad_request").d("onFailed: $t")
                sendAdEvent("ad_request", bundle, t)
            }

            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("ad_request").d("onError: $message")
            }
        })
        HttpEngine.setBASEUrl()
    }

    /**
     * Mutates the caller's bundle in place; for example, country "DE" and city "Berlin" give
     * country "DE-Berlin".
     */
    private fun sendAdEvent(eventName: String, bundle: Bundle, bean: WtfBean) {
        val countryAndCity = bean.yourFuckingCountry + "-" + bean.yourFuckingCity
        val ipAddress = bean.yourFuckingIPAddress
        bundle.putString("country", countryAndCity)
        bundle.putString("ip_address", ipAddress)
        sendEvent(eventName, bundle)
    }

    /**
     * The event name is int_connect_load_time whatever adType is. The type travels only as the
     * ad_type parameter, and time is stored as a long without conversion.
     */
    fun connectXAdLoadTime(time: Long, adType: String) {
        val bundle = Bundle()
        bundle.putLong("time", time)
        bundle.putString("ad_type", adType)
        sendEvent("int_connect_load_time", bundle)
    }

    /**
     * Both this and onConnectSuccess put the country under the server key, the same key
     * connect_failed uses.
     */
    fun onSelectServer(country: String) {
        val bundle = Bundle()
        bundle.putString("server", country)
        sendEvent("select_server", bundle)
    }

    fun onConnectSuccess(country: String) {
        val bundle = Bundle()
        bundle.putString("server", country)
        sendEvent("connect_success", bundle)
    }


    /**
     * The parameterless events below go through sendEvent's default empty Bundle.
     */
    fun onVIPFreeTrail6MonthClicked() {
        sendEvent("vip_free_trail_click_6months")
    }

    fun onVIPFreeTrail1YearClicked() {
        sendEvent("vip_free_trail_click_1year")
    }

    fun onVIPFreeTrail1MonthClicked() {
        sendEvent("vip_purchase_click_1month")
    }

    fun onUnlockVipServer() {
        sendEvent("unlock_vip_servers")
    }

    fun onChangeServerClicked() {
        sendEvent("change_server_click")
    }

    fun onAddTimeClicked() {
        sendEvent("add_time_click")
    }

    fun onAddTimeSuccess() {
        sendEvent("add_time_success")
    }

    fun onVIPPageExpose() {
        sendEvent("vip_page_expose")
    }

    fun onResultPageExpose() {
        sendEvent("result_page_expose")
    }

    fun onDisconnectButtonClick() {
        sendEvent("disconnect_click")
    }

    fun onConnectButtonClick() {
        sendEvent("connect_click")
    }

    fun onGuideButtonClick() {
        sendEvent("guide_button_click")
    }

    /**
     * Unlike the ad lifecycle helpers, the failure events skip the IP lookup and log unit_id and
     * reason at once.
     */
    fun onAdShowFailed(unitId: String, reason: String) {
        val bundle = Bundle()
        bundle.putString("reason", reason)
        bundle.putString("unit_id", unitId)
        sendEvent("ad_show_failed", bundle)
    }

    fun onNativeAdLoadFailed(unitId: String, reason: String) {
        val bundle = Bundle()
        bundle.putString("reason", reason)
        bundle.putString("unit_id", unitId)
        sendEvent("native_ad_load_failed", bundle)
    }

    fun onRatingUsCompleted(rated: String) {
        val bundle = Bundle()
        bundle.putString("rated", rated)
        sendEvent("rating_us_completed", bundle)
    }

    /**
     * Logged under the on_connected name, pairing the real and connected IP strings.
     */
    fun onReportIp(realIp: String, connectedIp: String) {
        val bundle = Bundle()
        bundle.putString("real_ip", realIp)
        bundle.putString("connected_ip", connectedIp)
        sendEvent("on_connected", bundle)
    }

    /**
     * Firebase logs first. If it throws, the Facebook logger is skipped and the exception goes to
     * Crashlytics, so an Exception from either logger does not reach the caller. The default
     * argument gives each call its own empty Bundle.
     */
    private fun sendEvent(eventName: String, bundle: Bundle? = Bundle()) {
        try {
            Firebase.analytics.logEvent(eventName, bundle)
            // A new logger is built from App.instance on every event.
            val logger = AppEventsLogger.newLogger(App.instance)
            logger.logEvent(eventName, bundle)
        } catch (exception: Exception) {
            recordException(exception)
        }

    }
}
