/*
 * Shows the active proxy profiles as a list and hands the chosen one back to the caller as a
 * RESULT_OK intent with an "item" bundle. For a non-VIP user, a profile whose vip is not 0 can
 * only be picked once a rewarded interstitial ad grants the reward. While connected, every profile
 * is marked vip 1 in prepareDataList. On start, a connected non-VIP user sees a dialog with a
 * five-second countdown; a worker thread posts its ticks to ViewHandler on the main looper. The
 * flags isCountDownFinished, isNoThanksClicked, isClickPaidItem and isRequestRewardedAdTimeOut are
 * shared by the dialog, the timeout timer and the load callback, and together decide whether a
 * loaded ad is shown.
 */
package com.garvira.air.proxy.vpn.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.adapter.ConfigListAdapter
import com.garvira.air.proxy.vpn.databinding.ActivityConfigListBinding
import com.garvira.air.proxy.vpn.infc.OnItemClickedListener
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.garvira.air.proxy.vpn.utils.ToastUtil
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ConfigListActivity : BaseActivity() {
    private lateinit var binding: ActivityConfigListBinding
    private val listView by lazy { binding.rlList }
    private val pingTest by lazy { binding.tvPing }
    private val fastServer by lazy { binding.tvFastServer }
    private lateinit var mAdapter: ConfigListAdapter
    /**
     * Replaced by prepareDataList in loadList. The item listener, returnMain and the fast-server
     * button all index into it by position.
     */
    var dataList: List<Profile> = ArrayList()
    /**
     * Set when a paid item is tapped without a reward, and read again in
     * onAdDismissedFullScreenContent; -1 means nothing is pending.
     */
    private var selectedPosition: Int = -1
    private var selectedCountry: String = ""
    private val handler: ViewHandler = ViewHandler()
    private var dialogText: TextView? = null
    /**
     * Decremented once per second by countDownRunnable, and read by ViewHandler for the dialog
     * text.
     */
    private var countDownSecond = 5
    private var isCountDownFinished = false
    private var isShowingInterstitialAd = false
    /**
     * Timeout poll for a pending ad load; rTimes counts its ticks and is reset to 0 each time a
     * new wait starts.
     */
    private var rTimer: Timer? = null
    private var rTimes = 0
    /**
     * Starts from the "last_id" extra, with 0 when it is absent; prepareDataList overwrites it
     * with the id of the profile that is currently connected.
     */
    private var lastClickID: Long = 0

    private var isNoThanksClicked = false
    private var isRequestRewardedAdTimeOut = false
    var isEarnedReward = false
    private var isClickPaidItem = false

    companion object

    /**
     * True only for VIP users; it lets every item through in the click listener, and it is also
     * passed to the adapter.
     */
    var isPurchase = false
        private set

    /**
     * Sends message 100 once per second while the count is above 0, then sends 101. Starting from
     * 5, that is five ticks and a finish after about five seconds.
     */
    private val countDownRunnable = Runnable {
        try {
            while (countDownSecond > 0) {
                handler.sendEmptyMessage(100)
                Thread.sleep(1000)
                countDownSecond--
            }
            handler.sendEmptyMessage(101)
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfigListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A connected non-VIP user gets an ad load and, 500 ms later, the countdown dialog. A VIP
        // user skips both and gets isPurchase.
        if (!MMKVManager.isVIPUser) {
            if (App.instance.isConnected) {
                loadRewardedInterstitialAd()
                handler.postDelayed({ showRewardInterDialog() }, 500)
            }
        } else {
            isPurchase = true
        }
        lastClickID = intent.getLongExtra("last_id", 0L)
        initView()
    }


    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun initView() {
        binding.ibBack.setOnClickListener { onBackPressed() }
        // Only acts on a non-empty list. It gives each profile a random status from 50 to 90
        // inclusive, waits two seconds on the main dispatcher, then redraws the adapter if it
        // exists.
        pingTest.setOnClickListener {
            if (dataList.size > 0) {
                lifecycleScope.launch(Dispatchers.Main) {
                    WaitDialog.show("Loading data")
                    dataList.forEach {
                        it.status = (50..90).random()
                    }
                    delay(2000)
                    TipDialog.show("Success!", WaitDialog.TYPE.SUCCESS, 1000)
                    if (::mAdapter.isInitialized) {
                        mAdapter.refreshData(false)
                    }
                }
            }
        }

        // search and check fast server
        fastServer.setOnClickListener {
            // With no servers there is nothing to pick, not even the fallback below.
            if (dataList.isEmpty()) return@setOnClickListener
            try {
                // One of four codes is drawn at random. fastPosition ends as the indexOf of the
                // last matching profile, and stays 0, the first profile, when nothing matches. A
                // null countryCode passes the United States label to getCountryName instead.
                val fastCountry = listOf<String>("US", "JP", "GB", "AU").random()
                var fastPosition: Int = 0
                dataList.onEach {
                    if (it.countryCode == fastCountry) {
                        fastPosition = dataList.indexOf(it)
                    }
                }
                returnMain(fastPosition, SystemUtils.getCountryName(dataList[fastPosition].countryCode ?: getString(R.string.label_united_states)))
            } catch (e: Exception) {
                // Any exception in the block above falls back to the profile at index 1.
                returnMain(1, SystemUtils.getCountryName(dataList[1].countryCode ?: getString(R.string.label_united_states)))
            }
        }

        // show list view
        listView.visibility = View.VISIBLE
        loadList()
    }

    /**
     * Builds the adapter with isPurchase and sets the click rules. An empty country is ignored. A
     * purchase, an earned reward or a vip of 0 returns the item at once. Any other tap stores the
     * selection and goes to the ad flow.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadList() {
        listView.layoutManager = LinearLayoutManager(this)
        mAdapter = ConfigListAdapter(this, isPurchase)
        listView.adapter = mAdapter
        mAdapter.setOnItemClickedListener(object : OnItemClickedListener {
            override fun onItemClick(view: View, position: Int, country: String) {
                if (country.isNotEmpty()) {
                    if (isPurchase) {
                        returnMain(position, country)
                    } else if (isEarnedReward) {
                        returnMain(position, country)
                    } else if (dataList[position].vip == 0) {
                        returnMain(position, country)
                    } else {
                        selectedPosition = position
                        selectedCountry = country
                        isClickPaidItem = true
                        showRewardAdIfLoaded()
                    }
                }
            }
        })

        // The listener reads dataList only when a tap happens, so assigning the list after
        // registering the listener is fine.
        dataList = prepareDataList()
        mAdapter.onInitData(dataList)
    }

    /**
     * A null or empty profile set shows a toast and returns an empty list. Otherwise it marks the
     * connected profile, sets vip on every profile, and moves the four top countries to the front.
     */
    private fun prepareDataList(): List<Profile> {
        val list = ProfileManager.getActiveProfiles()?.toMutableList() ?: ArrayList()
        if (list.isEmpty()) {
            ToastUtil.showText(this, "Error, data empty")
            return ArrayList()
        }

        list.forEach {
            // The elvis binds tighter than ==, so with no current profile, -1L is what gets
            // compared with it.id.
            if (Core.currentProfile?.main?.id ?: -1L == it.id) {
                it.itemIsClick = true
                lastClickID = it.id
            }
            // The vip value depends only on the connection state, so all profiles are free while
            // disconnected and all need a reward while connected.
            it.vip = if (App.instance.isConnected) 1 else 0
        }

        val tempList = ArrayList<Profile>()
        val topCountryCodes = arrayListOf("US", "JP", "GB", "AU")
        list.onEach {
            if (topCountryCodes.contains(it.countryCode)) {
                tempList.add(it)
            }
        }
        // remove drops the first equal element from list, so each moved profile appears only once
        // after addAll.
        tempList.forEach {
            list.remove(it)
        }
        if (tempList.size > 1) {
            // Descending code order puts US, JP, GB, AU in that order; the other profiles keep
            // their order. For example, DE, JP, FR, US becomes US, JP, DE, FR.
            tempList.sortByDescending { it.countryCode }
        }
        list.addAll(0, tempList)

        return list
    }

    /**
     * Packs the profile at position with the display country, puts status as a long and a null
     * countryCode as "", then closes the activity.
     */
    private fun returnMain(position: Int, country: String) {
        val profile = dataList[position]
        val bundle = Bundle()
        bundle.putLong("profileID", profile.id)  // profile id
        bundle.putString("host", profile.host)
        bundle.putString("name", profile.name)
        bundle.putString("country", country)
        bundle.putLong("status", profile.status.toLong()) //status
        bundle.putString("countryCode", profile.countryCode ?: "")
        // The caller reads these fields from the "item" bundle.
        setResult(RESULT_OK, Intent().putExtra("item", bundle))
        finish()
    }

    /**
     * With an ad already loaded, it is shown at once. Otherwise a wait dialog opens, any earlier
     * timer is cancelled, and a new timer ticks every second after a 2 s delay.
     */
    @SuppressLint("SetTextI18n")
    private fun showRewardAdIfLoaded() {
        if (adMobRewardedAd == null) {
            SystemUtils.showWaitDialog("Please Wait! \n loading ads now...")
            rTimer?.apply {
                cancel()
                purge()
            }
            rTimer = null
            rTimes = 0
            // A new wait starts outside the timed-out state of an earlier one, even while the
            // earlier request is still pending and no new load clears it.
            isRequestRewardedAdTimeOut = false
            rTimer = fixedRateTimer("", false, 2000, 1000) {
                rTimes++
                if (rTimes <= MMKVManager.timeOutRewardServer && adMobRewardedAd != null) {
                    rTimer?.cancel()
                } else if (rTimes > MMKVManager.timeOutRewardServer) {   // time out
                    rTimer?.cancel()
                    runOnUiThread {
                        isRequestRewardedAdTimeOut = true
                        // The error replaces the wait dialog for a paid-item tap, which is then
                        // cleared, or on the countdown path when No Thanks was not pressed.
                        if (isClickPaidItem) {
                            SystemUtils.dismissWaitDialog()
                            SystemUtils.showErrorTipDialog(getString(R.string.label_reward_load_failed))
                            isClickPaidItem = false
                        } else if (!isNoThanksClicked) {
                            SystemUtils.dismissWaitDialog()
                            SystemUtils.showErrorTipDialog(getString(R.string.label_reward_load_failed))
                        }
                    }
                }
            }
            // A load already in flight is not doubled; its callback serves this wait.
            if (!isLoadingRewardedAd) {
                loadRewardedInterstitialAd()
            }
        } else {
            showRewardAd()
        }
    }

    /**
     * Builds a non-cancelable dialog and starts the countdown thread. No Thanks sets
     * isNoThanksClicked, so ViewHandler ignores later ticks and onAdLoaded no longer shows the ad
     * unless a paid item was tapped.
     */
    private fun showRewardInterDialog() {
        try {
            // The dialog takes 4/5 of getWindowWidth(); for example, 1080 gives 864.
            val width: Int = App.instance.getWindowWidth() * 4 / 5
            rewardedAdDialog = CustomDialog.build()
                .setWidth(width)
                .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_reward_inter_vip) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        dialogText = v.findViewById(R.id.tv_text2)
                        val tvNoThanksAction = v.findViewById<TextView>(R.id.tv_no_thanks)
                        tvNoThanksAction.setOnClickListener {
                            isNoThanksClicked = true
                            isCountDownFinished = true
                            dialog.dismiss()
                        }
                    }
                })
                .setMaskColor(ContextCompat.getColor(this, R.color.black70))
                .setCancelable(false)
                .setAnimResId(R.anim.anim_dialogx_bottom_enter, R.anim.anim_dialogx_bottom_exit)
                .show(this)
        } catch (exception: Exception) {
            EventUtil.recordException(exception)
        }
        // Cleared before the thread starts, so an ad that loads during the countdown is kept but
        // not shown until message 101 or No Thanks sets the flag again.
        isCountDownFinished = false
        Thread(countDownRunnable).start()
    }

    /**
     * Resets the timeout flag and marks a load in flight.
     */
    private fun loadRewardedInterstitialAd() {
        isRequestRewardedAdTimeOut = false
        isLoadingRewardedAd = true
        val adRequest: AdRequest = AdRequest.Builder().build()
        val adUnitId: String = AdsManager.adMobRewardInterstitialAdUnlockPaidNode
        RewardedInterstitialAd.load(this, adUnitId, adRequest, object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                Timber.tag(TAG).d("Ad was loaded.")
                EventUtil.onRewardAdLoaded(adUnitId)
                adMobRewardedAd = rewardedInterstitialAd
                isLoadingRewardedAd = false
                // Before the countdown ends, the loaded ad is only stored for showRewardAdIfLoaded
                // to use later.
                if (!isCountDownFinished) return
                // After a timeout, the ad is kept but not shown, and the failure is logged as
                // time_out.
                if (isRequestRewardedAdTimeOut) {
                    EventUtil.onAdShowFailed(AdsManager.adMobRewardInterstitialAdUnlockPaidNode, "time_out")
                } else {
                    if (isClickPaidItem) {
                        showRewardAd()
                        isClickPaidItem = false
                    } else if (!isNoThanksClicked) {
                        showRewardAd()
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.tag(TAG).d(loadAdError.toString())
                adMobRewardedAd = null
                isLoadingRewardedAd = false
                // After a timeout, the error has already been shown by the timer, so it is not
                // shown twice.
                if (isRequestRewardedAdTimeOut) return
                SystemUtils.showTipDialog("load error", WaitDialog.TYPE.ERROR)
            }
        })
        EventUtil.onRewardAdRequest(adUnitId)
    }

    private var rewardedAdDialog: CustomDialog? = null
    /**
     * The one ready ad; null means none is loaded. It is cleared after dismissal or a show
     * failure, so the next paid tap starts a new load.
     */
    private var adMobRewardedAd: RewardedInterstitialAd? = null
    private var isLoadingRewardedAd = false
    /**
     * Setting isEarnedReward lets every item through in the click listener until onDestroy, or a
     * return from the dismiss callback, clears it.
     */
    private val adMobUserEarnedCallback = OnUserEarnedRewardListener { rewardItem ->
        // Handle the reward.
        isEarnedReward = true
        EventUtil.onUnlockVipServer()
    }

    private fun showRewardAd() {
        Timber.tag(TAG).d("function name: showRewardAd")
        // The callback is attached before show so dismissal and failure reach this activity. Both
        // calls do nothing when no ad is loaded.
        adMobRewardedAd?.fullScreenContentCallback = adMobRewardAdFullScreenContentCallback
        adMobRewardedAd?.show(this, adMobUserEarnedCallback)
    }

    private val adMobRewardAdFullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Timber.tag(TAG).d("Ad was clicked.")
                EventUtil.onRewardAdClick(AdsManager.adMobRewardInterstitialAdUnlockPaidNode)
            }

            override fun onAdDismissedFullScreenContent() {
                Timber.tag(TAG).d(TAG, "Ad dismissed fullscreen content.")
                adMobRewardedAd = null
                // Only the No Thanks path returns the stored paid item automatically. Otherwise
                // the list is redrawn with the reward state and the user taps again, which
                // isEarnedReward now lets through.
                if (isNoThanksClicked) {
                    if (isEarnedReward && selectedPosition >= 0) {
                        returnMain(selectedPosition, selectedCountry)
                        isEarnedReward = false
                    } else {
                        mAdapter.refreshData(isEarnedReward)
                    }
                } else {
                    mAdapter.refreshData(isEarnedReward)
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                Timber.tag(TAG).e(TAG, "Ad failed to show fullscreen content.")
                // Clearing the ad means a later paid tap loads a new one instead of retrying this
                // one.
                adMobRewardedAd = null
                SystemUtils.showTipDialog("load error", WaitDialog.TYPE.WARNING)
                EventUtil.onAdShowFailed(AdsManager.adMobRewardInterstitialAdUnlockPaidNode, adError.message)
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                Timber.tag(TAG).d(TAG, "Ad recorded an impression.")
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Timber.tag(TAG).d(TAG, "Ad showed fullscreen content.")
                // Closes the wait dialog opened by showRewardAdIfLoaded once the ad is on screen.
                SystemUtils.dismissWaitDialog()
                EventUtil.onRewardAdShow(AdsManager.adMobRewardInterstitialAdUnlockPaidNode)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        isEarnedReward = false
        // Stops the timeout timer so its ticks do not run after destroy. The countdown thread
        // keeps running, but ViewHandler drops its messages through isDestroyed.
        rTimer?.cancel()
    }

    /**
     * Handles the countdown messages on the main thread and drops them after destroy, after No
     * Thanks, or while isShowingInterstitialAd is set.
     */
    inner class ViewHandler : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isDestroyed) return
            if (isNoThanksClicked) return
            if (isShowingInterstitialAd) return
            when (msg.what) {
                100 -> {
                    dialogText?.text = String.format(getString(R.string.text_watch_a_video_in_seconds), countDownSecond.toString())
                }
                // The finished countdown closes the dialog, lets onAdLoaded show the ad, and then
                // shows it now or waits with the timeout timer.
                101 -> {
                    rewardedAdDialog?.dismiss()
                    isCountDownFinished = true
                    showRewardAdIfLoaded()
                }
                else -> {}
            }
        }
    }

}
