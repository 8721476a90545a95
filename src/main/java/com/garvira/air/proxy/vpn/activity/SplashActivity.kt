/*
 * Runs the launch screen and decides, from stored user flags and the launch intent, whether to
 * open the lead screen, go straight to the main screen, or first try to show a full-screen
 * interstitial ad. On the ad path, `loadXAd` starts an asynchronous load while a ten-second
 * `ValueAnimator` drives the progress bar; each animation frame calls `changeProgress`, which
 * hands off to `showSplashX` once an ad is ready or the bar is full. The ad's full-screen
 * callback, or `showSplashX` itself when no ad exists, ends in `navigate2Main`. Every launch also
 * starts remote-config, analytics-id and install-referrer work.
 */
package com.garvira.air.proxy.vpn.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.MainActivity
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.databinding.ActivitySplashBinding
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager
import timber.log.Timber

class SplashActivity() : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding
    /**
     * Lazy so it reads `binding` only after `onCreate` has inflated it; any earlier access would
     * fail on the uninitialized lateinit.
     */
    private val progressBar: ProgressBar by lazy { binding.progressBar }
    /**
     * Unit id passed to the ad load and to every ad event; `loadXAd` sets it again before loading.
     */
    private var adMobInterstitialAdUnitId = AdsManager.adMobXAdHotOpenConnected
    /**
     * Only created on the hot-launch ad path, so it stays null otherwise and the `?.` calls do
     * nothing.
     */
    private var anim: ValueAnimator? = null
    private var times = 0L


    /**
     * Non-null only after a successful load, which is what `isAdReady` tests.
     */
    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Attached in `showSplashX` just before showing; both dismissal and show failure lead to the
     * main screen, so the splash never stays open after the ad.
     */
    private val adMobFullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            Timber.tag(TAG).d("adMobFullScreenContentCallback, onAdClicked()")
            EventUtil.onAppOpenAdClick(adMobInterstitialAdUnitId)
        }

        override fun onAdDismissedFullScreenContent() {
            Timber.tag(TAG).d("adMobFullScreenContentCallback, onAdDismissedFullScreenContent()")
            navigate2Main()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Timber.tag(TAG).d("adMobFullScreenContentCallback, onAdFailedToShowFullScreenContent()")
            navigate2Main()
            EventUtil.onAdShowFailed(adMobInterstitialAdUnitId, adError.message)
        }

        override fun onAdImpression() {
            Timber.tag(TAG).d("adMobFullScreenContentCallback, onAdImpression()")
        }

        override fun onAdShowedFullScreenContent() {
            Timber.tag(TAG).d("adMobFullScreenContentCallback, onAdShowedFullScreenContent()")
            EventUtil.onAppOpenAdShow(adMobInterstitialAdUnitId)
        }
    }

    companion object {
        /**
         * Marks the intent as a hot launch; `onCreate` reads this flag, and the ad path also
         * requires `App.instance.isConnected`.
         */
        fun hotLaunch(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("key_is_hot_launch", true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressBar.visibility = View.INVISIBLE
        // Branches are checked in order, so a new user goes to the lead screen even if also VIP,
        // and VIP users never load an ad.
        if (MMKVManager.newUserLogin) {
            Handler(Looper.getMainLooper()).postDelayed({
                val intent = Intent(this, LeadActivity::class.java)
                // The flag is read again after the delay; if it was cleared meanwhile, this
                // callback starts nothing.
                if (MMKVManager.newUserLogin) {
                    startActivity(intent)
                    finish()
                }
            }, 1500)
        } else if (MMKVManager.isVIPUser) {
            Handler(Looper.getMainLooper()).postDelayed({
                navigate2Main()
            }, 1500)
        } else if (intent.getBooleanExtra("key_is_hot_launch", false) && App.instance.isConnected) {
            loadXAd()
            startProgressBar()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                navigate2Main()
            }, 1500)
        }
        // These calls run whichever branch was taken above.
        getRemoteConfig()
        firebaseAddInstanceID()
        filterAddresses()
        times = System.currentTimeMillis()
        App.instance.confirmVIPState()
        getInstallReferrer()

        requestVIPConfig()
        getHostList()
    }

    /**
     * A load failure is only logged; the progress bar then runs to 100 and `showSplashX`, finding
     * no ad, navigates with a "time_out" event.
     */
    private fun loadXAd() {
        val adRequest = AdRequest.Builder().build()
        adMobInterstitialAdUnitId = AdsManager.adMobXAdHotOpenConnected
        InterstitialAd.load(
            this,
            adMobInterstitialAdUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Timber.tag(TAG).d("InterstitialAd.onAdFailedToLoad, loadAdError = ${loadAdError.message}")
                    EventUtil.onAdShowFailed(adMobInterstitialAdUnitId,loadAdError.message)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    adMobInterstitialAd = interstitialAd
                    EventUtil.onInterstitialAdLoaded(adMobInterstitialAdUnitId)
                }
            })

        EventUtil.onInterstitialAdRequest(adMobInterstitialAdUnitId)
    }

    private fun isAdReady(): Boolean {
        return adMobInterstitialAd != null
    }

    /**
     * Called on every animation frame. With an ad ready, the first frame at 30 or more cancels the
     * animation and shows it, e.g. an ad ready at 12 waits until 30, one ready at 55 shows on the
     * next frame. Without an ad, only the frame at 100 moves on.
     */
    private fun changeProgress(progress: Int) {
        progressBar.progress = progress
        if (isAdReady()) {
            if (progress < 30) {

            } else {
                // Cancelling stops further frames, so `showSplashX` is called only once from here.
                anim?.cancel()
                progressBar.progress = 100
                showSplashX()
            }
        } else {
            if (progress == 100) {
                showSplashX()
            }
        }
    }

    /**
     * Fetched values are cached for 3600 seconds, and a listener tied to this activity runs only
     * on a successful fetch.
     */
    private fun getRemoteConfig() {
        val firebaseRemoteConfigSettings: FirebaseRemoteConfigSettings =
            remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
        val firebaseRemoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                try {
                    val timeOutConnect: Long = firebaseRemoteConfig.getLong("int_connect_timeout")
                    val timeOutAdd: Long =
                        firebaseRemoteConfig.getLong("reward_add_time_timeout")
                    val timeOutServer: Long =
                        firebaseRemoteConfig.getLong("reward_server_timeout")
                    val timeOutDisconnect: Long =
                        firebaseRemoteConfig.getLong("int_disconnect_timeout")

                    // A key missing from remote config reads as 0, so only positive values replace
                    // the stored timeouts.
                    if (timeOutConnect > 0) {
                        MMKVManager.timeOutIntConnect = timeOutConnect
                    }
                    if (timeOutAdd > 0) {
                        MMKVManager.timeOutRewardAddTime = timeOutAdd
                    }
                    if (timeOutServer > 0) {
                        MMKVManager.timeOutRewardServer = timeOutServer
                    }
                    if (timeOutDisconnect > 0) {
                        MMKVManager.timeOutIntDisconnect = timeOutDisconnect
                    }
                } catch (e: Exception) {
                    EventUtil.recordException(e)
                }

            }
        }
    }

    private fun firebaseAddInstanceID() {
        val firebase = FirebaseAnalytics.getInstance((this))
        firebase.appInstanceId.addOnCompleteListener {
            if (it.isSuccessful) {
                // A null id becomes an empty string before being set as the crash-report user id.
                val id: String = it.result ?: ""
                FirebaseCrashlytics.getInstance().setUserId(id)
            }
        }
    }


    private fun navigate2Main() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        anim?.cancel()
    }

    /**
     * Skips the base class handling and reports no key as consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    private fun startProgressBar() {
        progressBar.visibility = View.VISIBLE
        // Animates an int up to 100 over 10 seconds, eased at both ends, feeding each value to
        // `changeProgress`.
        anim = ValueAnimator.ofInt(100)
        anim?.duration = 10 * 1000
        anim?.interpolator = AccelerateDecelerateInterpolator()
        anim?.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            changeProgress(progress)
        }
        anim?.start()
    }

    internal fun showSplashX() {
        // Reached either early with an ad ready or at 100 without one; in the second case this
        // always takes the else branch.
        if (adMobInterstitialAd != null) {
            adMobInterstitialAd?.fullScreenContentCallback = adMobFullScreenContentCallback
            adMobInterstitialAd?.show(this)
        } else {
            navigate2Main()
            // Logged under the fixed hot-open unit id as a timeout, since the progress bar ran out
            // before any ad loaded.
            EventUtil.onAdShowFailed(AdsManager.adMobXAdHotOpenConnected, "time_out")

        }
    }

    private fun getInstallReferrer() {
        // The client is local to this method and its listener, which ends the connection after
        // handling any response code.
        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            // Reading the referrer can throw, so it is wrapped and any exception
                            // is recorded instead of crashing the launch.
                            val response: ReferrerDetails = referrerClient.installReferrer
                            val referrerUrl: String = response.installReferrer
                            // 保存referrerUrl
                            MMKVManager.saveString(referrerUrl, "install_referrer")
                        } catch (e: Exception) {
                            EventUtil.recordException(e)
                        }
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // API not available on the current Play Store app
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        // Connection couldn't be established
                    }
                }
                // The connection is ended whatever the answer, once the referrer was read if it could be.
                referrerClient.endConnection()
            }

            // A lost service connection is ignored; nothing retries the referrer read.
            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }

}
