package com.garvira.air.proxy.vpn.ad;

/**
 * Holds a single instance, created once in the static initializer. Each getter returns a constant
 * string as the ad unit ID, so every call yields the same value.
 */
public final class AdsManager {
    private static final String TAG = AdsManager.class.getSimpleName();
    public static final AdsManager INSTANCE;

    private AdsManager() {
    }

    public final String getAdMobNativeAdMainUnitId() {
        return "ADMOB_NATIVE_AD_MAIN_UNIT_ID";
    }

    public final String getAdMobNativeAdConnectReportUnitId() {
        return "ADMOB_NATIVE_AD_CONNECT_REPORT_UNIT_ID";
    }

    public final String getAdMobXAdAfterConnectedUnitId() {
        return "ADMOB_X_AD_AFTER_CONNECTED_UNIT_ID";
    }

    public final String getAdMobXAdBeforeDisconnectedUnitId() {
        return "ADMOB_X_AD_BEFORE_DISCONNECTED_UNIT_ID";
    }

    public final String getAdMobRewardInterstitialAdUnlockPaidNode() {
        return "ADMOB_REWARD_INTERSTITIAL_AD_UNLOCK_PAID_NODE_UNIT_ID";
    }

    public final String getAdMobRewardAdAddTime() {
        return "ADMOB_REWARD_AD_ADD_TIME_UNIT_ID";
    }

    public final String getAdMobXAdHotOpenConnected() {
        return "ADMOB_X_AD_HOT_OPEN_CONNECTED_UNIT_ID";
    }

    static {
        INSTANCE = new AdsManager();
    }
}
