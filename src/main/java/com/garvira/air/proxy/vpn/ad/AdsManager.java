package com.garvira.air.proxy.vpn.ad;

/**
 * Holds a single instance, created once in the static initializer. Each ad unit ID is a constant
 * string, so every read yields the same value.
 */
public final class AdsManager {
    private static final String TAG = AdsManager.class.getSimpleName();
    public static final AdsManager INSTANCE;

    private AdsManager() {
    }

    public static final String adMobNativeAdMainUnitId = "ADMOB_NATIVE_AD_MAIN_UNIT_ID";

    public static final String adMobNativeAdConnectReportUnitId = "ADMOB_NATIVE_AD_CONNECT_REPORT_UNIT_ID";

    public static final String adMobXAdAfterConnectedUnitId = "ADMOB_X_AD_AFTER_CONNECTED_UNIT_ID";

    public static final String adMobXAdBeforeDisconnectedUnitId = "ADMOB_X_AD_BEFORE_DISCONNECTED_UNIT_ID";

    public static final String adMobRewardInterstitialAdUnlockPaidNode = "ADMOB_REWARD_INTERSTITIAL_AD_UNLOCK_PAID_NODE_UNIT_ID";

    public static final String adMobRewardAdAddTime = "ADMOB_REWARD_AD_ADD_TIME_UNIT_ID";

    public static final String adMobXAdHotOpenConnected = "ADMOB_X_AD_HOT_OPEN_CONNECTED_UNIT_ID";

    static {
        INSTANCE = new AdsManager();
    }
}
