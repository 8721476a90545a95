/*
 * Runs the VPN home screen: it binds to the Shadowsocks background service through
 * ShadowsocksConnection, starts the VPN through the StartService contract, and reacts to the
 * service's state callbacks. A tap on connect picks a random profile from a few country codes and
 * starts the service. On Connected, an HTTPS test reports a status string, and setStatus matches
 * that string to choose success, a retry dialog or an error. For non-VIP users, success races an
 * AdMob interstitial against a timeout runnable before showing the connected view. The connected
 * view starts a per-second countdown on a worker thread that feeds RewardHandler on the main
 * looper. Rewarded ads add an hour to that countdown. Flags such as connectStatus, isClickStart,
 * retry and the XAd pairs are shared and mutated across all of these callbacks.
 */
package com.garvira.air.proxy.vpn

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceDataStore
import com.airbnb.lottie.LottieDrawable
import com.github.shadowsocks.Core
import com.github.shadowsocks.acl.Acl
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.net.HttpsTest
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.DirectBoot
import com.github.shadowsocks.utils.StartService
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.garvira.air.proxy.vpn.activity.BaseActivity
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.ad.net.HttpEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkEngine
import com.garvira.air.proxy.vpn.databinding.ActivityMainBinding
import com.garvira.air.proxy.vpn.utils.ConfigItemContract
import com.garvira.air.proxy.vpn.utils.DialogManager
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.ModeItemContract
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.garvira.air.proxy.vpn.utils.ToastUtil
import com.garvira.air.proxy.vpn.utils.VIPContract
import com.garvira.air.proxy.vpn.widget.CustomDialog
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements OnPreferenceDataStoreChangeListener so that a change of the "serviceMode" key rebinds
 * the service connection; it registers in initService and unregisters in onDestroy.
 */
class MainActivity : BaseActivity(), OnPreferenceDataStoreChangeListener {

    companion object {
        /**
         * Held in the companion, so it belongs to the class rather than to one activity instance;
         * changeState invokes it with each new state whenever it is non-null.
         */
        private var stateListener: ((BaseService.State) -> Unit)? = null

    }

    /**
     * 连接报告页
     */
    private val reportFragment by lazy {
        // Created once per activity on first use. goConnectReport adds it to layout_root the first
        // time, and afterwards it is only shown or hidden, never replaced.
        ConnectReportFragment()
    }

    /**
     * Assigned at the start of onCreate. Every lazy view accessor below reads it, so none of them
     * may be touched before onCreate inflates the binding.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Each lazy accessor caches a binding child on first access, so later reads do not go back
     * through the binding.
     */
    private val autoSelect by lazy {  binding.tvAutoSelect }
    private val lottieConBg by lazy {  binding.lottieConBg }
    private val lottieFinger by lazy {  binding.lottieFinger }
    private val speed120 by lazy {  binding.speed120 }
    private val suView by lazy {  binding.ivSu }
    private val ad120 by lazy {  binding.ad120 }
    private val drawerBtn by lazy {  binding.ivMore }
    private val changeClientBtn by lazy {  binding.ivClientList }
    private val vipBtn by lazy {  binding.ivVip }
    private val startBtn by lazy {  binding.ivStart }
    private val startText by lazy {  binding.tvContent }
    /**
     * Internal so other code can trigger it; modeItem calls performClick on it to start a
     * connection after a mode is chosen.
     */
    internal val startBg by lazy {  binding.ivCircleAlpha }
    private val startAnimation by lazy {  binding.ivConnectAnimation }
    private val countDownTimeGroup by lazy {  binding.tvTimerGroup }
    private val countDownHour by lazy {  binding.tvTimerHour }
    private val countDownMin by lazy {  binding.tvTimerMin }
    private val countDownSec by lazy {  binding.tvTimerSec }
    private val flag by lazy {  binding.ivFlag }
    private val country by lazy {  binding.tvCountry }
    private val statusItem by lazy {  binding.ivStatus }
    private val modeText by lazy {  binding.tvModeText }
    /**
     * The autoSelect click handler forwards here, so both views open the same line list.
     */
    val itemBg by lazy {  binding.itemBg }
    private val directIntent by lazy {  binding.modeBg }
    private val routeModeBg by lazy {  binding.routeBg }
    private val routeText by lazy {  binding.tvRouteText }
    private val pingText by lazy {  binding.tvPingTop }
    private val downloadText by lazy {  binding.tvDownloadTop }
    private val uploadText by lazy {  binding.tvUploadTop }
    val connectIP by lazy {  binding.tvConIp }
    private val circleConnected by lazy {  binding.ivCircleConnected }
    /**
     * Assigned only in initView, which onCreate skips in the restricted-region branch;
     * goConnectReport and onKeyDown call methods on it.
     */
    private lateinit var drawer: DrawerLayout

    /**
     * Holds the native ad currently placed in layoutNativeAdContainer. The loader destroys the
     * previous one before replacing it, and onDestroy destroys the last one.
     */
    private var adMobNativeAdMain: NativeAd? = null

    /**
     * Starts as "USA" and is overwritten by switchToProfile and by the line-list result (which may
     * set it to an empty string). updateUIView shows this code, not the country name, in
     * autoSelect while connected.
     */
    var countryCode: String = "USA"
        private set

    // xad
    var isConnectedXAdCanShow = false
    /**
     * Each XAd pair ties an interstitial to its timeout runnable. "CanShow" becomes false when the
     * timeout fires or the load fails, so an ad that arrives later is dropped. "Shown" becomes
     * true in onAdShowedFullScreenContent, so the runnable skips its own fallback action.
     */
    var isShownConnectedXAd = false
    var isShownDisconnectXAd = false
    /**
     * Set by the speedUp watchdog once its tick limit passes; loadReward's onAdLoaded then
     * discards the ad and logs "time_out".
     */
    var isRequestRewardedAdTimeOut = false
    /**
     * Starts true, so the first tap on the connected button opens the disconnect dialog. It stays
     * false after a disconnect ad fails to load or times out, and it is reset only when a new
     * disconnect ad request begins.
     */
    var isDisconnectXAdCanShow = true

    /**
     * Set only in restrictedUse, just before the process exits.
     */
    private var isFinish = false

    /**
     * Records which path opened the report page. It is true after a user-started stop and copies
     * isClickStart when the connected view appears. It is false after the line list, mode list,
     * VIP page or a reward.
     */
    private var isVpnOrReward = false

    /**
     * 是否正在重试连接
     */
    private var retry = false

    /**
     * 控制连接状态，false未连接，true已连接
     */
    var connectStatus = false

    /**
     * 测试按钮，false未点击，true已点击
     */
    private var isClickTestBtn = false

    /**
     * 判断开关是否按过true按过false未按
     */

    private var isClickStart = false

    var isClickGps = false

    // 倒计时线程池
    private var exec: ExecutorService? = null

    /**
     * Mirrors the latest service state, taken from stateChanged or changeState. modeItem and
     * vipInfo read its canStop value to decide whether the service is running.
     */
    var serviceState = BaseService.State.Idle

    /**
     * Posted with a delay of timeOutIntDisconnect seconds when the user confirms disconnect. If
     * the interstitial has not shown by then, it blocks any late ad and stops the service itself.
     * If the ad did show, the ad's dismissal stops the service and removes this runnable instead.
     */
    var beforeDisconnectedRunnable = Runnable {
        isDisconnectXAdCanShow = false
        if (!isShownDisconnectXAd) {
            Core.stopService()
        }
    }
    /**
     * The connect-side counterpart. When the timeout fires it drops any late interstitial and
     * shows the connected view unless the ad already appeared. linkConnected replaces this
     * instance with one that has the same body before posting it.
     */
    var afterConnectedRunnable = Runnable {
        isConnectedXAdCanShow = false
        if (!isShownConnectedXAd) {
            showConnectedView()
        }
    }

    /**
     * Countdown seconds
     */
    @Volatile
    var recLen: Long = 0

    /**
     * 是否结束倒计时循环
     */
    @Volatile
    private var isStop = false

    /**
     * Stamped in onSaveInstanceState only when SystemUtils reports the app is in the background.
     */
    private var backstageTime: Long = 0

    /**
     * Updated only when a throttled tap is accepted; speed120 and startBg share it, so an accepted
     * tap on one blocks the other for the next 5 s.
     */
    private var lastClickTime: Long = 0

    /**
     * isFastClick returns true only when at least this many milliseconds have passed. For example,
     * after a tap accepted at 10,000 ms, taps before 15,000 ms are ignored.
     */
    private val FAST_CLICK_DELAY_TIME: Long = 5000

    /**
     * Kept in step by the drawer listener in initView; onKeyDown reads it to close the drawer on
     * back.
     */
    private var drawerBool = false

    /**
     * 首次连接测试失败时弹出重试对话框
     */
    private var isFirstFailed = true

    /**
     * 联网检测
     */
    private lateinit var tester: HttpsTest

    /**
     * 连接动画
     */
    private lateinit var animatorSet: AnimatorSet

    /**
     * The StartService contract's callback receives true when the VPN could not start. The code
     * treats that as a denial, resets the UI to disconnected and shows the permission-denied
     * toast.
     */
    private val connect = registerForActivityResult(StartService()) {
        if (it) {
            updateUIView(false)
            Toast.makeText(this, getString(R.string.vpn_permission_denied), Toast.LENGTH_LONG).show()
        }
    }

    private val configItem = registerForActivityResult(ConfigItemContract()) { bundle ->
        if (bundle != null) {
            // A missing "profileID" becomes -1. This also matches a missing current profile, so
            // the two cases count as a repeat selection.
            val profileId = bundle.getLong("profileID", -1L)
            if ((Core.currentProfile?.main?.id ?: -1L) == profileId) {
                Timber.tag("vpnLink").i("重复选择")
                if (!connectStatus) {
                    // Picking the same line again while disconnected starts a connection; while
                    // connected it does nothing.
                    linkConnecting()
                }
            } else {
                // Clearing isClickStart means linkConnected logs onSelectServer, and a later stop
                // does not open the report page from vpnStopped.
                isClickStart = false
                val text = getString(R.string.text_line_switching_in_progress)
                ToastUtil.showText(this, text)
                Timber.tag("vpnLink").i("切换线路")
                Core.switchProfile(profileId)
                if (connectStatus) {
                    // While connected, reloadService restarts the service on the newly switched
                    // profile; otherwise linkConnecting starts a fresh connection.
                    lifecycleScope.launch(Dispatchers.Main) {
                        Core.reloadService()
                    }
                } else {
                    linkConnecting()
                }
                // The country code, name and flag are applied only for a different line; the
                // status dot turns red until updateUIView sets it back to green.
                countryCode = bundle.getString("countryCode", "")
                val countryName = bundle.getString("country")
                val countryImage = SystemUtils.getCountryImage(countryCode)
                flag.setImageResource(countryImage)
                country.text = countryName
                statusItem.setBackgroundResource(R.mipmap.icon_red)
                autoSelect.text = countryName
                autoSelect.setCompoundDrawablesWithIntrinsicBounds(countryImage, 0, R.mipmap.icon_right, 0)
            }
        }
    }

    private val modeItem = registerForActivityResult(ModeItemContract()) { bundle ->
        if (bundle != null) {
            val text = bundle.getString("text", "")
            modeText.text = text
            // If the service is not running and nothing is connected, the code simulates a tap on
            // start, which goes through the same 5 s throttle and network checks as a real tap.
            if (!serviceState.canStop && !connectStatus) {
                startBg.performClick()
            }
        }
    }

    private val vipInfo = registerForActivityResult(VIPContract()) { isVip ->
        Timber.tag(TAG).d("back from vip activity")
        // For a VIP result, the code hides the VIP button. If a session is live, it re-runs
        // updateUIView(true), whose VIP branch hides the countdown, speed and ad views, and it
        // hides the report's native ad.
        if (isVip == true) {
            vipBtn.visibility = View.INVISIBLE
            statusItem.setBackgroundResource(R.mipmap.icon_vip_item)
            if (serviceState.canStop && connectStatus) {
                updateUIView(true)
                reportFragment.hideNativeAd()
            }
        }
    }


    /**
     * Order matters: the binding must exist before any view access. initializeOther runs in both
     * branches, so the test observer is registered even in a restricted region, and requestTimeOut
     * also runs in both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.tag(TAG).e("onCreate")
        App.instance.setInMain(true)
        addAcl()

        //初始化
        initializeOther()
        if (SystemUtils.isInChina()) {
            restrictedUse()
        } else {
            // connectStatus is still false at this point, so loadAdMobNativeAdMain returns before
            // requesting an ad; the main native ad is first requested from hideFragment after
            // connecting.
            loadAds()
            initView()
            initListener()
            initService()
            fromIconLaunch()

        }
        requestTimeOut()
    }

    /**
     * Both setters are called from the speed-test dialog's details action before it opens the
     * report page.
     */
    fun setVpnOrReward(isVpnOrReward: Boolean) {
        this.isVpnOrReward = isVpnOrReward
    }

    fun setClickTestBtn(isClickTestBtn: Boolean) {
        this.isClickTestBtn = isClickTestBtn
    }

    private fun loadAds() {
        loadAdMobNativeAdMain()
    }

    private fun addAcl() {
        // Any exception from building the ACL is recorded instead of thrown, so startup continues
        // without it.
        try {
            val mAcl = Acl()
            mAcl.fromId("gfwlist")
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }

    /**
     * 初始化函数
     */
    private fun initializeOther() {
        // animatorSet must exist before initView's rotationAnim adds the animators to it and
        // before linkConnecting starts it.
        animatorSet = AnimatorSet()
        // The HttpsTest instance comes from the activity's ViewModelStore, so it survives
        // configuration changes. retrieve passes both the success and the error text to setStatus,
        // which tells them apart by their content.
        tester = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[HttpsTest::class.java]
        tester.status.observe(this) { it.retrieve(::setStatus, ::setStatus) }
    }


    /**
     * 受限地区用户，提示后退出
     */
    private fun restrictedUse() {
        // Runs on the main dispatcher: it stops the service, shows a toast, waits 3 s without
        // blocking the UI, then finishes and ends the process with System.exit(0).
        lifecycleScope.launch(Dispatchers.Main) {
            isFinish = true
            Core.stopService()
            Toast.makeText(this@MainActivity, "你所在的国家，根据法律政策，无法使用！！！3秒后退出", Toast.LENGTH_LONG).show()
            delay(3000)
            finish()
            System.exit(0)
        }
    }

    /**
     * 重置打开方式标记
     */
    private fun fromIconLaunch() {
        // Clears the app-wide openMethod flag once the main screen has been reached.
        if (App.instance.openMethod) {
            App.instance.openMethod = false
        }
    }

    /**
     * 初始化服务
     */
    private fun initService() {
        // Starts at Idle before binding; onServiceConnected then replaces it with the service's
        // real state.
        changeState(BaseService.State.Idle)
        ssConnection.connect(this, shadowSocksCallback)
        DataStore.publicStore.registerChangeListener(this)
        // Runs after the binding request so the profile list is not empty before a connect tap
        // reads it.
        ProfileManager.ensureNotEmpty()
    }

    /**
     * 切换到指定配置并更新国家显示
     */
    private fun switchToProfile(id: Long) {
        // A missing id yields a fresh Profile that is given the requested id. The id is still
        // passed to Core.switchProfile, and DirectBoot.update runs only when the id is active and
        // direct-boot awareness is on. A null countryCode falls back to the label_us_1 string.
        val profile = ProfileManager.getProfile(id) ?: Profile()
        profile.id = id
        profile.deserialize2(profile)
        if (id in Core.activeProfileIds && DataStore.directBootAware) DirectBoot.update()
        Core.switchProfile(id)
        countryCode = profile.countryCode ?: getString(R.string.label_us_1)
        flag.setImageResource(SystemUtils.getCountryImage(countryCode))
        country.text = profile.name
    }


    /**
     * 初始化监听器
     */
    private fun initListener() {


        // Throttled by isFastClick; an accepted tap stamps lastClickTime before speedUp starts the
        // reward flow.
        speed120.setOnClickListener {
            if (isFastClick()) {
                lastClickTime = System.currentTimeMillis()
                speedUp()
            }

        }

        // showExitDialog finishes the activity directly; no dialog is shown.
        suView.setOnClickListener {
            SystemUtils.scale2Anim(it)
            showExitDialog()
        }

        /**
         * 启动VPN
         */
        startBg.setOnClickListener {
            // isClickStart is set before the throttle check, so even an ignored tap marks the next
            // connection or stop as user-started.
            isClickStart = true
            if (isFastClick()) {
                lastClickTime = System.currentTimeMillis()
                SystemUtils.scale2Anim(startBtn)
                if (connectStatus) {
                    // The disconnect dialog opens only while the disconnect ad may still show; after
                    // an earlier disconnect ad failed or timed out, the VPN stops at once.
                    if (isClickStart && isDisconnectXAdCanShow) {
                        showDisconnectDialog()
                    } else
                        Core.stopService()
                } else {
                    // When disconnected, an active network is required. If isNetworkAvailable2VPN
                    // reports the network already routed through a VPN, the code logs
                    // "vpn_occupied" and shows a dialog instead of connecting. With no network at
                    // all it logs "no_internet".
                    EventUtil.onConnectButtonClick()
                    if (SystemUtils.getNetworkConnected(this)) {
                        if (SystemUtils.isNetworkAvailable2VPN(this)) {
                            val text = getString(R.string.text_network_error)
                            showConnectedVpnDialog(text)
                            EventUtil.onConnectFailed("","vpn_occupied")
                        } else {
                            randomVIPConfig()
                        }
                    } else {
                        val tip = getString(R.string.text_network_check_error)
                        showConnectedVpnDialog(tip)
                        EventUtil.onConnectFailed("","no_internet")
                    }
                }
            }
        }

        autoSelect.setOnClickListener {
            itemBg.performClick()
        }

        /**
         * 打开线路列表
         */
        itemBg.setOnClickListener {
            // Clears isVpnOrReward before leaving for the line list, and the mode and VIP handlers
            // do the same.
            isVpnOrReward = false
            goConfigList()
        }

        directIntent.setOnClickListener {
            isVpnOrReward = false
            goModeList()
        }

        /**
         * 连接报告
         */
        changeClientBtn.setOnClickListener {
            SystemUtils.scale2Anim(it)
            // The report page opens only while connected, and it reloads its own native ad each
            // time; otherwise a toast asks the user to connect first.
            if (connectStatus) {
                fromClickBtn = 0
                goConnectReport()
                reportFragment.loadAdMobNativeAd()
            } else {
                val text = getString(R.string.text_please_connect_first)
                ToastUtil.showText(this, text)
            }
        }

        /**
         * 侧边栏
         */
        drawerBtn.setOnClickListener {
            SystemUtils.scale2Anim(it)
            drawer.open()
        }


        /**
         * VIP充值
         */
        vipBtn.setOnClickListener {
            isVpnOrReward = false
            // The VIP page result comes back in vipInfo; null is passed as the launch input.
            vipInfo.launch(null)
        }

        routeModeBg.setOnClickListener {
            showRouteSelectDialog()
        }


    }

    /**
     * The smart choice stores 1 and the global choice stores 2 under "routing_check", then
     * refreshRouting re-reads it. The check marks in views[2] and views[3] are toggled after the
     * dialog is already dismissed.
     */
    private fun showRouteSelectDialog() {
        DialogManager.showRouteSelectDialog(this, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                mdialog?.dismiss()
                when (mview?.id) {
                    R.id.tv_smart -> {
                        mdialog!!.views[2].visibility = View.VISIBLE
                        mdialog.views[3].visibility = View.GONE
                        MMKVManager.saveInt(1, "routing_check")
                        refreshRouting()
                    }
                    R.id.tv_global -> {
                        mdialog!!.views[2].visibility = View.GONE
                        mdialog.views[3].visibility = View.VISIBLE
                        MMKVManager.saveInt(2, "routing_check")
                        refreshRouting()
                    }
                }
            }
        })
    }

    /**
     * Confirming starts the interstitial request and posts the fallback runnable, then switches
     * the button to the "disconnecting" animation. The actual stop comes later, from either the
     * ad's dismissal or the runnable.
     */
    private fun showDisconnectDialog() {
        DialogManager.showDisconnectedDialog(this, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                mdialog?.dismiss()
                when (mview?.id) {
                    R.id.tv_disconnected -> {
                        loadAdMobXAdBeforeDisconnect()
                        // For example, with timeOutIntDisconnect at 5 the runnable runs after
                        // 5,000 ms unless the ad's dismissal removes it first.
                        handler.postDelayed(beforeDisconnectedRunnable, MMKVManager.timeOutIntDisconnect * 1000)
                        EventUtil.onDisconnectButtonClick()
                        startText.text = getString(R.string.disconnecting)
                        startAnimation.visibility = View.VISIBLE
                        animatorSet.start()
                        lottieConBg.playAnimation()
                        lottieFinger.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    /**
     * 从指定国家的配置中随机选一个并连接
     */
    private fun randomVIPConfig() {
        // Collects the profiles whose countryCode is AU, US, JP or GB and connects to a random
        // one. If none match, random() throws NoSuchElementException, which the catch below turns
        // into the same load-error toast as an empty list.
        Timber.tag(TAG).d("randomVIPConfig")
        try {
            val profileList = ProfileManager.getAllProfiles()
            if (!profileList.isNullOrEmpty()) {
                val mList = mutableListOf<Profile>()
                val configList = arrayOf("AU", "US", "JP", "GB")
                profileList.forEach {
                    if (configList.contains(it.countryCode)) {
                        mList.add(it)
                    }
                }
                switchToProfile(mList.random().id)
                linkConnecting()

            } else {
                val text = getString(R.string.text_profile_load_error)
                ToastUtil.showText(this, text)
            }
        } catch (e: Exception) {
            val text = getString(R.string.text_profile_load_error)
            ToastUtil.showText(this, text)
        }
    }

    /**
     * Returns true when the tap should be handled, that is, when 5000 ms or more have passed since
     * the last accepted tap.
     */
    private fun isFastClick(): Boolean {
        return (System.currentTimeMillis() - lastClickTime) >= FAST_CLICK_DELAY_TIME
    }

    /**
     * 连接成功
     */
    private fun linkConnected() {
        // Runs on the main dispatcher. VIP users go straight to the connected view. For non-VIP
        // users, the connected view waits for the interstitial or for afterConnectedRunnable,
        // whichever settles first. The connect event is logged in both cases.
        lifecycleScope.launch(Dispatchers.Main) {
            Timber.tag(TAG).d("linkConnected()")
            if (MMKVManager.isVIPUser) {
                showConnectedView()
            } else {
                // The interstitial and the report's native ad are requested only in the
                // initialization completion callback, while the timeout below starts counting
                // immediately, so the initialization time counts against the ad.
                MobileAds.initialize(this@MainActivity) {
                    Timber.tag(TAG).d("MobileAds.initialize: " + it.toString())
                    loadAdMobXAdAfterConnected()
                    reportFragment.loadAdMobNativeAd()
                }

                // Reassigning replaces the instance; adMobFullScreenContentCallback reads this
                // property when the ad is dismissed, so it removes this newest runnable.
                afterConnectedRunnable = Runnable {
                    isConnectedXAdCanShow = false
                    if (!isShownConnectedXAd) {
                        showConnectedView()
                    }
                }
                handler.postDelayed(afterConnectedRunnable, MMKVManager.timeOutIntConnect * 1000)
                // The IP report runs 2 s after connecting, for non-VIP users only.
                handler.postDelayed({
                    reportIpCompare()
                }, 2000)
            }

            EventUtil.onConnectSuccess(country.text.toString())
            // isClickStart is false when the connection came from the line list or a restore, so
            // those connections also log onSelectServer.
            if (!isClickStart) {
                EventUtil.onSelectServer(country.text.toString())

            }
        }

    }

    /**
     * Resets both disconnect-ad flags before loading, since the runnable and ad callbacks of an
     * earlier disconnect may have left them changed. The ad loads against the application context
     * but is shown on this activity.
     */
    private fun loadAdMobXAdBeforeDisconnect() {
        isShownDisconnectXAd = false
        isDisconnectXAdCanShow = true
        val adRequest = AdRequest.Builder().build()
        val adUnitId = AdsManager.adMobXAdBeforeDisconnectedUnitId

        InterstitialAd.load(App.instance, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.tag(TAG).d(adError.toString())
                // A failed load leaves isDisconnectXAdCanShow false, so later taps on the
                // connected button stop the VPN without the dialog until a new disconnect ad
                // request begins.
                isDisconnectXAdCanShow = false
                EventUtil.onAdShowFailed(adUnitId, "load: $adError")
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                Timber.tag(TAG).d("XAdBeforeDisconnect Ad was loaded.")
                EventUtil.onInterstitialAdLoaded(adUnitId)
                // If the timeout runnable already ran, the service is stopping and the late ad is
                // discarded.
                if (!isDisconnectXAdCanShow) {
                    EventUtil.onAdShowFailed(adUnitId, "time_out")
                    return
                }
                ad.fullScreenContentCallback = adMobBeforeDisconnectFullScreenContentCallback
                ad.show(this@MainActivity)
            }
        })
        // Logged right after the load call returns, before any load callback, because the
        // callbacks arrive asynchronously.
        EventUtil.onInterstitialAdRequest(adUnitId)
    }

    /**
     * 预先加载connect
     */

    private fun loadAdMobXAdAfterConnected() {

        // requestStartTime lets onAdLoaded compare load time against timeOutIntShow.
        val requestStartTime = System.currentTimeMillis()
        isShownConnectedXAd = false
        isConnectedXAdCanShow = true
        val adRequest = AdRequest.Builder().build()
        val adUnitId = AdsManager.adMobXAdAfterConnectedUnitId
        InterstitialAd.load(App.instance, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                Timber.tag(TAG).d("destroy Ad Activity,connect Ad was loaded.")
                EventUtil.onInterstitialAdLoaded(adUnitId)
                if (!isConnectedXAdCanShow) {
                    EventUtil.onAdShowFailed(adUnitId, "time_out")
                    return
                }
                ad.fullScreenContentCallback = adMobFullScreenContentCallback
                // Whole seconds by integer division. With timeOutIntShow at 4, a load after 4,800
                // ms gives 4, which is not more than 4, so the ad shows. A load after 5,000 ms
                // gives 5 and is dropped.
                val cost = (System.currentTimeMillis() - requestStartTime) / 1000
                if (cost > MMKVManager.timeOutIntShow) {
                    isConnectedXAdCanShow = false
                    EventUtil.onAdShowFailed(adUnitId, "time_out")
                    return
                }
                // An ad that loads while the activity is not resumed is dropped, and
                // afterConnectedRunnable shows the connected view when it fires.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    isConnectedXAdCanShow = false
                    EventUtil.onAdShowFailed(adUnitId, "page_hidden")
                    return
                }
                ad.show(this@MainActivity)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.tag(TAG).d(adError.toString())
                isConnectedXAdCanShow = false
                EventUtil.onAdShowFailed(adUnitId, "load: $adError")
            }

        })
        EventUtil.onInterstitialAdRequest(adUnitId)

    }


    /**
     * Reached from three places: the VIP path, afterConnectedRunnable and the interstitial's
     * dismissal. The Shown and CanShow flags keep the last two from both running for one
     * connection. If the ad fails to show full screen, the runnable still fires later.
     */
    internal fun showConnectedView() {
        clearConnectingAnimation()
        updateUIView(true)
        connectionCountDown()
        // Copies whether the user started this connection into isVpnOrReward before the report
        // page opens.
        isVpnOrReward = isClickStart
        goConnectReport()
        if (!MMKVManager.isVIPUser) {
            showFastVpnDialog()
        }
    }

    /**
     * On dismissal, the pending fallback is removed and the service stops. A show failure only
     * logs the error, which leaves the posted runnable to stop the service when it fires.
     */
    val adMobBeforeDisconnectFullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
            Timber.tag(TAG).d("Ad was clicked.")
            EventUtil.onInterstitialAdClick(AdsManager.adMobXAdBeforeDisconnectedUnitId)
        }

        override fun onAdDismissedFullScreenContent() {
            Timber.tag(TAG).d("XAdBeforeDisconnect, Ad dismissed fullscreen content.")
            // Removing the runnable leaves isDisconnectXAdCanShow true, so the next connected tap
            // opens the disconnect dialog again.
            handler.removeCallbacks(beforeDisconnectedRunnable)
            Core.stopService()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Timber.tag(TAG).e("XAdBeforeDisconnect, Ad failed to show fullscreen content.")
            EventUtil.onAdShowFailed(AdsManager.adMobXAdBeforeDisconnectedUnitId, adError.toString())
        }

        override fun onAdImpression() {
            // Called when an impression is recorded for an ad.
            Timber.tag(TAG).d("XAdBeforeDisconnect, Ad recorded an impression.")
        }

        override fun onAdShowedFullScreenContent() {
            Timber.tag(TAG).d("XAdBeforeDisconnect, Ad showed fullscreen content.")
            // Once set, beforeDisconnectedRunnable no longer stops the service itself if it fires
            // before the dismissal.
            isShownDisconnectXAd = true
            EventUtil.onInterstitialAdShow(AdsManager.adMobXAdBeforeDisconnectedUnitId)
        }
    }

    /**
     * Mirrors the disconnect callback: dismissal cancels the timeout and shows the connected view,
     * and a show failure leaves the timeout to do it.
     */
    val adMobFullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
            Timber.tag(TAG).d("Ad was clicked.")
            EventUtil.onInterstitialAdClick(AdsManager.adMobXAdAfterConnectedUnitId)
        }

        override fun onAdDismissedFullScreenContent() {
            Timber.tag(TAG).d("XAdAfterConnected, Ad dismissed fullscreen content.")
            handler.removeCallbacks(afterConnectedRunnable)
            showConnectedView()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Timber.tag(TAG).e("XAdAfterConnected, Ad failed to show fullscreen content.")
            EventUtil.onAdShowFailed(AdsManager.adMobXAdAfterConnectedUnitId, adError.toString())
        }

        override fun onAdImpression() {
            // Called when an impression is recorded for an ad.
            Timber.tag(TAG).d("XAdAfterConnected, Ad recorded an impression.")
        }

        override fun onAdShowedFullScreenContent() {
            Timber.tag(TAG).d("XAdAfterConnected, Ad showed fullscreen content.")
            // Once set, afterConnectedRunnable skips showConnectedView, so dismissal alone moves
            // the screen on.
            isShownConnectedXAd = true
            EventUtil.onInterstitialAdShow(AdsManager.adMobXAdAfterConnectedUnitId)
        }
    }

    /**
     * connect.launch hands off to the StartService contract, which handles the VPN permission and
     * service start. Progress then arrives in shadowSocksCallback.stateChanged, and this method
     * only switches the UI to its connecting look.
     */
    internal fun linkConnecting() {
        Timber.tag(TAG).i("linkConnecting")
        connect.launch(null)
        startText.text = getString(R.string.connecting)
        startAnimation.visibility = View.VISIBLE
        animatorSet.start()
        lottieConBg.playAnimation()
        lottieFinger.visibility = View.INVISIBLE
    }

    /**
     * The result depends on connectStatus: a live session freezes the background animation at 0.01
     * progress with the finger hidden, and otherwise the idle animation and finger come back. Both
     * cases hide the spinner and end animatorSet.
     */
    private fun clearConnectingAnimation() {
        if (connectStatus) {
            lottieConBg.cancelAnimation()
            lottieConBg.clearAnimation()
            lottieConBg.progress = 0.01f
            lottieFinger.visibility = View.INVISIBLE
        } else {
            lottieConBg.playAnimation()
            lottieFinger.visibility = View.VISIBLE
        }
        startAnimation.visibility = View.INVISIBLE
        animatorSet.end()

    }

    /**
     * 跳转国家列表
     */
    private fun goConfigList() {
        configItem.launch(null)
    }

    /**
     * 跳转模式列表
     */
    private fun goModeList() {
        // The current mode label is passed as input so the mode list can mark the current choice.
        modeItem.launch(modeText.text.toString())
    }

    /**
     * 连接错误对话框
     */
    private fun showConnectedVpnDialog(text: String) {
        DialogManager.showConnectedVpnDialog(this, text, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                mdialog?.dismiss()
            }
        })
    }

    /**
     * Finishes the activity directly; no dialog is shown.
     */
    private fun showExitDialog() {
        finish()
    }

    /**
     * Star items fill cumulatively. For example, cl_start3 selects views 1 to 3 and clears views 4
     * and 5. btn_sure stores ratingUs as true, so later taps on "rate us" go to goToRating instead
     * of this dialog.
     */
    private fun showRatingDialog() {
        DialogManager.showRateUsDialog(this, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                when (mview?.id) {
                    R.id.btn_sure -> {
                        mdialog?.dismiss()
                        MMKVManager.ratingUs = true
                        EventUtil.onRatingUsCompleted(MMKVManager.ratingUs.toString())
                    }
                    R.id.cl_start1 -> {
                        mdialog!!.views[1].isSelected = true
                        mdialog.views[2].isSelected = false
                        mdialog.views[3].isSelected = false
                        mdialog.views[4].isSelected = false
                        mdialog.views[5].isSelected = false
                    }
                    R.id.cl_start2 -> {
                        mdialog!!.views[1].isSelected = true
                        mdialog.views[2].isSelected = true
                        mdialog.views[3].isSelected = false
                        mdialog.views[4].isSelected = false
                        mdialog.views[5].isSelected = false
                    }
                    R.id.cl_start3 -> {
                        mdialog!!.views[1].isSelected = true
                        mdialog.views[2].isSelected = true
                        mdialog.views[3].isSelected = true
                        mdialog.views[4].isSelected = false
                        mdialog.views[5].isSelected = false
                    }
                    R.id.cl_start4 -> {
                        mdialog!!.views[1].isSelected = true
                        mdialog.views[2].isSelected = true
                        mdialog.views[3].isSelected = true
                        mdialog.views[4].isSelected = true
                        mdialog.views[5].isSelected = false
                    }
                    R.id.cl_start5 -> {
                        mdialog!!.views[1].isSelected = true
                        mdialog.views[2].isSelected = true
                        mdialog.views[3].isSelected = true
                        mdialog.views[4].isSelected = true
                        mdialog.views[5].isSelected = true
                    }
                }
            }
        })
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Hides the native ad container until an ad loads, wires the drawer header items, and
        // tracks the drawer's open state. It then loops the finger animation and applies the
        // routing label, VIP state and button animator.
        binding.layoutNativeAdContainer.visibility = View.GONE
        drawer = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.navigation_drawer)
        // A null tint list makes NavigationView draw the menu icons in their own colors.
        navigationView.itemIconTintList = null
        val mHeaderView = navigationView.getHeaderView(0)
        (navigationView.getChildAt(0) as NavigationMenuView).isVerticalScrollBarEnabled = false
        mHeaderView.findViewById<View>(R.id.tv_vip).setOnClickListener { drawer.closeDrawers() }
        mHeaderView.findViewById<View>(R.id.tv_pp).setOnClickListener {
            val text = getString(R.string.ppo)
            launchUrl(text)
            drawer.closeDrawers()
        }
        mHeaderView.findViewById<View>(R.id.tv_ts).setOnClickListener {
            val text = getString(R.string.tuo)
            launchUrl(text)
            drawer.closeDrawers()
        }
        // Requires a network. isClickStart is cleared so the restored connection counts as
        // non-user-started; restoreWithWaitDialog runs in a main-dispatcher coroutine.
        mHeaderView.findViewById<View>(R.id.tv_restore).setOnClickListener {
            drawer.closeDrawers()
            if (!SystemUtils.getNetworkConnected(this)) {
                Toast.makeText(this, getString(R.string.network_failed_to_reload), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            isClickStart = false
            lifecycleScope.launch(Dispatchers.Main) {
                restoreWithWaitDialog(this@MainActivity)
            }
        }
        // The rating dialog appears only until the user confirms it once; after that the tap goes
        // to goToRating.
        mHeaderView.findViewById<View>(R.id.tv_rate_us).setOnClickListener {
            drawer.closeDrawers()
            if (!MMKVManager.ratingUs) {
                showRatingDialog()
            } else {
                goToRating(this)
            }
        }
        mHeaderView.findViewById<View>(R.id.tv_exit).setOnClickListener {
            drawer.closeDrawers()
            showExitDialog()
        }
        val textView: TextView = navigationView.findViewById(R.id.tv_version)
        textView.text = StringBuilder(getString(R.string.label_version))
                .append("：").append("1.1.17")
        //增加关闭和打开触发监听事件
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerBool = true
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerBool = false
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // RESTART with INFINITE repeat loops the finger animation from its first frame until
        // updateUIView or linkConnecting hides it.
        lottieFinger.setRepeatMode(LottieDrawable.RESTART)
        lottieFinger.setRepeatCount(LottieDrawable.INFINITE)
        if (!lottieFinger.isAnimating) {
            lottieFinger.playAnimation()
        }
        refreshRouting()
        isShowVipButton()
        rotationAnim()
    }

    private fun refreshRouting() {
        // Reads the stored routing mode, with 1 as the default: 1 or any unknown value shows smart
        // dispatch, and 2 shows global proxy. An unset key therefore shows smart dispatch.
        val mRoutingSelect = MMKVManager.readInt("routing_check", 1)
        routeText.text = StringBuilder(getString(R.string.routing)).append(": ").append(when (mRoutingSelect) {
            1 -> getString(R.string.smart_dispatch)
            2 -> getString(R.string.global_proxy)
            else -> getString(R.string.smart_dispatch)
        })
    }

    /**
     * 是否展示VIP
     */
    private fun isShowVipButton() {
        // Non-VIP users see the VIP button, and VIP users see the status icon instead. The icon
        // background is set to the VIP image in both cases.
        if (MMKVManager.isVIPUser) {
            vipBtn.visibility = View.INVISIBLE
            statusItem.visibility = View.VISIBLE
        } else {
            vipBtn.visibility = View.VISIBLE
            statusItem.visibility = View.INVISIBLE
        }
        statusItem.setBackgroundResource(R.mipmap.icon_vip_item)
    }

    /**
     * 控制生命周期
     */
    private var mStateEnable = false

    /**
     * mStateEnable is set before super.onStart so fragment transactions are allowed again. A 500
     * ms bandwidth timeout makes the service send traffic updates while the screen is visible, and
     * onStop sets it back to 0.
     */
    override fun onStart() {
        mStateEnable = true
        super.onStart()
        Timber.tag(TAG).e("onStart")
        ssConnection.setBandwidthTimeout(500L)
    }

    /**
     * Re-checks VIP status when returning, for example from another activity.
     */
    override fun onRestart() {
        super.onRestart()
        Timber.tag(TAG).e("onRestart")
        isShowVipButton()
    }

    override fun onResume() {
        mStateEnable = true
        super.onResume()
        Timber.tag(TAG).e("onResume")
    }

    /**
     * Clearing mStateEnable stops goConnectReport and hideFragment from committing after the state
     * is saved, until onStart or onResume sets it again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mStateEnable = false
        super.onSaveInstanceState(outState)
        Timber.tag(TAG).e("onSaveInstanceState")
        if (SystemUtils.isBackground(this)) {
            backstageTime = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).e("onPause")

    }


    /**
     * A timeout of 0 stops the traffic callbacks while the activity is not visible.
     */
    override fun onStop() {
        mStateEnable = false
        ssConnection.setBandwidthTimeout(0L)
        super.onStop()
        Timber.tag(TAG).e("onStop")
    }


    /**
     * shutdownNow interrupts the countdown worker's sleep, which breaks its loop. Clearing the
     * handler drops queued countdown messages and any pending ad timeout runnables. The native ad
     * and the reward watchdog timer are released as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        DataStore.publicStore.unregisterChangeListener(this)
        ssConnection.disconnect(this)
        exec?.shutdownNow()
        handler.removeCallbacksAndMessages(null)
        adMobNativeAdMain?.destroy()
        rTimer?.cancel()
        Timber.tag(TAG).e("onDestroy")
    }

    /**
     * 网络测试
     */
    internal fun setStatus(msg: CharSequence) {
        // The result is decided by string matching. The success text marks the session connected.
        // The fail text shows the retry dialog only for the first failure of a connection that is
        // neither connected nor retrying, and otherwise calls vpnError. Text containing
        // "SpeedTest" goes to the speed dialog with that marker removed. The literal connected
        // hint is ignored, and anything else is treated as an error.
        Timber.tag("vpnLink").i("testStatus = $msg")
        // Closes the wait dialog that the speed-test retry opens, whatever the result.
        SystemUtils.dismissWaitDialog()
        if (msg.toString() == getString(R.string.connection_test_success)) {
            connectStatus = true
            isFirstFailed = false
            linkConnected()
        } else if (msg.toString() == getString(R.string.connection_test_fail)) {
            if (isFirstFailed && !connectStatus && !retry) {
                isFirstFailed = false
                showRetryClientDialog()
            } else {
                vpnError()
            }
        } else if (msg.toString().indexOf("SpeedTest", 0, false) != -1) {
            showSpeedTestDialog(msg.toString().replace("SpeedTest", "", false))
        } else if (msg.toString() == "Connected, tap to check connection") {
        } else {
            vpnError()
        }
    }

    /**
     * isFirstFailed goes back to true so the next connection's first failure offers the retry
     * dialog again. connectStatus is cleared before the delayed reset so clearConnectingAnimation
     * takes its idle branch. The 3 s delay keeps the connecting animation visible before the error
     * toast.
     */
    private fun vpnError() {
        isFirstFailed = true
        connectStatus = false
        Core.stopService()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            clearConnectingAnimation()
            updateUIView(false)
            val text = getString(R.string.text_internet_unavailable)
            ToastUtil.showText(this@MainActivity, text)

        }
    }

    /**
     * 检查状态更新状态
     */
    private fun changeState(state: BaseService.State) {
        // The only place that invokes stateListener; stateChanged writes serviceState directly
        // without calling it.
        Timber.tag("vpnLink").i("changeState to $state")
        serviceState = state
        stateListener?.invoke(state)
    }

    /**
     * 连接已停止
     */
    private fun vpnStopped() {
        // Only a stop the user started (isClickStart) opens the report page, with isVpnOrReward
        // true.
        Timber.tag("vpnLink").i("vpnStopped")
        updateUIView(false)
        if (isClickStart) {
            isVpnOrReward = true
            goConnectReport()
        }
    }


    private var fromClickBtn = -1

    /**
     * 跳转连接报告
     */
    private fun goConnectReport() {
        // Three cases: added but hidden means show, not yet added means add to layout_root, and
        // already visible means no transaction. Each commit requires isStateEnable and uses
        // commitAllowingStateLoss. The exposure event and drawer close run even when nothing is
        // committed, and any exception only closes the drawer and logs.
        val ft = supportFragmentManager.beginTransaction()
        try {
            if (reportFragment.isAdded && reportFragment.isHidden && isStateEnable()) {
                ft.show(reportFragment)
                ft.commitAllowingStateLoss()
            } else if (!reportFragment.isAdded && isStateEnable()) {
                ft.add(R.id.layout_root, reportFragment)
                ft.commitAllowingStateLoss()
            }
            EventUtil.onResultPageExpose()
            drawer.closeDrawers()
        } catch (e: Exception) {
            drawer.closeDrawers()
            Timber.tag(TAG).e("Fragment already added:")
        }
    }


    /**
     * Resets isClickTestBtn, hides the report page when it is visible and commits are allowed,
     * then requests the main native ad, which loads only when connected and non-VIP.
     */
    fun hideFragment() {
        isClickTestBtn = false
        val ft = supportFragmentManager.beginTransaction()
        if (reportFragment.isAdded && !reportFragment.isHidden && isStateEnable()) {
            ft.hide(reportFragment)
            ft.commitAllowingStateLoss()
        }

        loadAdMobNativeAdMain()
    }

    /**
     * Runs on the main looper. Countdown ticks from the worker thread and the ad timeout runnables
     * share it, which is why onDestroy can clear both with one call.
     */
    internal val handler = RewardHandler(this)

    /**
     * connect success countDown 30 min
     */
    private fun connectionCountDown() {
        // Resumes from the stored linkTime when it is positive; otherwise it starts at 30 * 60 =
        // 1800 seconds, shown as 30:00.
        Timber.tag("vpnLink").i("tenCountDown")
        recLen = MMKVManager.linkTime
        if (recLen <= 0)
            recLen = 30 * 60L
        isStop = false
        if (!isStop) {
            // A worker still sleeping from the last connection would tick along with the new one.
            exec?.shutdownNow()
            // A fresh pool runs one looping task per connection, so the previous pool is shut down
            // first.
            exec = Executors.newCachedThreadPool() //线程池
            exec!!.execute {
                Timber.tag("vpnLink").i("isStop:" + isStop)
                // The loop exits when isStop turns true, or when shutdownNow (onDestroy, the next countdown)
                // interrupts the sleep and the exception breaks out.
                while (!isStop) {
                    try {
                        // Each pass sleeps 1000 ms before sending, so the first decrement arrives
                        // about one second after start. The code 1000 is the only message
                        // RewardHandler handles.
                        val message = Message.obtain()
                        Thread.sleep(1000L)
                        message.what = 1000
                        handler.sendMessage(message)
                    } catch (e: Exception) {
                        break
                    }
                }
            }
        } else {
            isStop = false
        }
    }


    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity alive; once it is collected, messages are ignored.
     */
    class RewardHandler(activity: MainActivity) : Handler(Looper.getMainLooper()) {
        private val mActivity: WeakReference<MainActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val theActivity = mActivity.get()
            theActivity?.run {
                when (msg.what) {
                    1000 -> {
                        // VIP users return here without decrementing, so the countdown never
                        // advances or ends for them.
                        if (MMKVManager.isVIPUser) return
                        // For example, recLen 1 becomes 0: the loop is told to stop and a live
                        // session is stopped before any text updates.
                        recLen--
                        Timber.tag("Main2Activity").d("sendMessage = " + recLen)
                        if (recLen == 0L) {
                            isStop = true
                            if (connectStatus) {
                                Core.stopService()
                            }
                            return
                        }
                        // Modes 1, 2 and 3 format hours, minutes and seconds from milliseconds.
                        // For example, recLen 1799 gives 1,799,000 ms, which is 00:29:59.
                        countDownHour.text = SystemUtils.format(recLen * 1000, 1)
                        countDownMin.text = SystemUtils.format(recLen * 1000, 2)
                        countDownSec.text = SystemUtils.format(recLen * 1000, 3)
                        try {
                            // The report page gets the full mode-0 text; a failure from the
                            // fragment's view is swallowed so the main countdown keeps running.
                            if (reportFragment.isAdded) {
                                reportFragment.timeText.text = SystemUtils.format(recLen * 1000, 0)
                            }
                        } catch (e: Exception) {
                        }
                    }

                }
                super.handleMessage(msg)
            }
        }
    }

    /**
     * 根据连接状态刷新界面
     */
    private fun updateUIView(isConnected: Boolean) {
        // Sets the status dot to green and the button's selected state in both cases. Connected:
        // freezes the background animation and, for VIP users, hides the countdown, speed and ad
        // views. Disconnected: resets the traffic labels to zero and shows the auto-select label
        // with the direct icon.
        Timber.tag("vpnLink").i("updateUIView")
        statusItem.setBackgroundResource(R.mipmap.icon_green)
        startBtn.isSelected = isConnected
        if (isConnected) {
            lottieConBg.cancelAnimation()
            lottieConBg.clearAnimation()
            lottieConBg.progress = 0.01f
            connectIP.visibility = View.VISIBLE
            startAnimation.visibility = View.INVISIBLE
            val isSubscribe = MMKVManager.isVIPUser
            if (isSubscribe) {
                countDownTimeGroup.visibility = View.INVISIBLE
                speed120.visibility = View.INVISIBLE
                binding.ad120.visibility = View.INVISIBLE
                binding.layoutNativeAdContainer.visibility = View.GONE
            } else {
                countDownTimeGroup.visibility = View.VISIBLE
                speed120.visibility = View.VISIBLE
                binding.ad120.visibility = View.VISIBLE
            }
            startText.text = getString(R.string.label_disconnect)
            lottieFinger.visibility = View.INVISIBLE
            circleConnected.visibility = View.VISIBLE
            autoSelect.text = countryCode
            autoSelect.setCompoundDrawablesWithIntrinsicBounds(
                SystemUtils.getCountryImage(countryCode),
                0,
                R.mipmap.icon_right,
                0
            )
        } else {
            lottieConBg.playAnimation()
            speed120.visibility = View.GONE
            connectIP.visibility = View.GONE
            ad120.visibility = View.GONE
            startAnimation.visibility = View.INVISIBLE
            countDownTimeGroup.visibility = View.INVISIBLE
            startText.text = getString(R.string.label_click_connected)
            lottieFinger.visibility = View.VISIBLE
            circleConnected.visibility = View.GONE
            autoSelect.text = getString(R.string.label_auto_select)
            autoSelect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_direct_intent, 0, R.mipmap.icon_right, 0)
            pingText.text = "0 ms"
            downloadText.text = "0 b"
            uploadText.text = "0 b"
        }
    }

    /**
     * 服务相关
     */
    private val ssConnection = ShadowsocksConnection(true)

    /**
     * 计时器
     */
    private var fiveTimer: CountDownTimer? = null

    /**
     * Preference统一管理器回调
     */
    override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String) {
        // Only "serviceMode" is handled. The binding is torn down and re-established so callbacks
        // attach to the service for the new mode, and other keys are ignored.
        when (key) {
            "serviceMode" -> {
                //重连服务
                ssConnection.disconnect(this)
                ssConnection.connect(this, shadowSocksCallback)
            }
        }
    }

    /**
     * 服务连接结果回调
     */
    private val shadowSocksCallback = object : ShadowsocksConnection.Callback {

        // Writes serviceState directly, so stateListener is not notified here. Connected starts
        // the HTTPS test, whose result comes back through tester.status to setStatus. Stopped ends
        // the countdown, hides native ads, cancels the reward cooldown and restores the speed
        // buttons.
        override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
            serviceState = state

            when (state) {
                BaseService.State.Connecting -> {
                    Timber.tag("vpnLink").i("stateChanged = Connecting...")

                }
                BaseService.State.Connected -> {
                    Timber.tag("vpnLink").i("stateChanged = Connected")
                    App.instance.isConnected = true
                    tester.testConnection()
                }

                BaseService.State.Stopping -> {
                    Timber.tag("vpnLink").i("stateChanged = Stopping...")

                }

                BaseService.State.Stopped -> {
                    Timber.tag("vpnLink").i("stateChanged = Stopped")
                    App.instance.isConnected = false
                    isStop = true
                    recLen = 0
                    binding.layoutNativeAdContainer.visibility = View.GONE
                    reportFragment.hideNativeAd()
                    releaseFiveTimer()
                    val title = getString(R.string.label_120_mins)
                    rewardBtnInit(
                        R.drawable.ripple_main_speed_120,
                        R.drawable.ripple_main_speed_120,
                        title
                    )
                    // recLen was set to 0 a few lines above, so linkTime ends as 0 on either
                    // branch and the next connectionCountDown falls back to 1800 seconds.
                    MMKVManager.linkTime = 0
                    // During a retry, the stop caused by reloadService leaves connectStatus and
                    // the report page untouched.
                    if (!retry) {
                        MMKVManager.linkTime = recLen
                        this@MainActivity.connectStatus = false
                        vpnStopped()
                    }

                }

                else -> {
                    Timber.tag("vpnLink").i("无任何状态")
                }
            }
        }

        // The service reports its state as an int used as an index into values(); a
        // RemoteException falls back to Idle.
        override fun onServiceConnected(service: IShadowsocksService) {
            changeState(try {
                BaseService.State.values()[service.state]
            } catch (_: RemoteException) {
                BaseService.State.Idle
            })
        }

        override fun onServiceDisconnected() {
            super.onServiceDisconnected()
            changeState(BaseService.State.Idle)
        }

        // After the binder dies, the connection is rebuilt with this same callback object.
        override fun onBinderDied() {
            super.onBinderDied()
            ssConnection.disconnect(this@MainActivity)
            ssConnection.connect(this@MainActivity, this)
        }

        // The ping label shows a value drawn at random from 20 to 50 on each update. The rx and tx
        // rates go through formatFileSize, and the report page gets the rates and totals only
        // while it is visible.
        override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
            val ms = (20..50).random()
            pingText.text = "$ms ms"
            downloadText.text = Formatter.formatFileSize(
                this@MainActivity,
                stats.rxRate
            )
            uploadText.text = Formatter.formatFileSize(
                this@MainActivity,
                stats.txRate
            )

            if (reportFragment.isAdded && !reportFragment.isHidden) {
                reportFragment.updateTraffic(stats.txRate, stats.rxRate, stats.txTotal, stats.rxTotal)
            }

        }

        // Resets the top labels to zero after the service persists a profile's traffic.
        override fun trafficPersisted(profileId: Long) {
            pingText.text = "0 ms"
            downloadText.text = "0 b"
            uploadText.text = "0 b"
            Timber.tag("vpnLink").i("${profileId}")
        }
    }

    /**
     * 测速结果对话框
     */
    private fun showSpeedTestDialog(test: String) {
        // Retry shows a wait dialog and reruns the test with the second argument true; setStatus
        // closes that dialog when the result arrives. Details marks the test button as clicked and
        // opens the report page.
        DialogManager.showSpeedTestDialog(this, test, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                mdialog?.dismiss()
                when (mview?.id) {
                    R.id.tv_retry -> {
                        SystemUtils.showWaitDialog(getString(R.string.connection_speed_testing))
                        tester.testConnection(null, true)
                    }
                    R.id.tv_details -> {
                        setClickTestBtn(true)
                        setVpnOrReward(true)
                        goConnectReport()
                    }
                    R.id.tv_text -> {
                    }
                }
            }
        })
    }

    /**
     * 加速对话框，VIP用户在调用前已拦截
     */
    private fun showFastVpnDialog() {
        // 使加速对话框生命周期同页面
        if (isDestroyed) return
        // Dialog views follow the id array order: 0 to 2 are the hour, minute and second texts, 3
        // is the confirm button and 4 is the decline button. Any item click dismisses the dialog,
        // which cancels its timer. The dialog ignores outside touches and key presses.
        val mDialog = CustomDialog(this, R.layout.dialog_speed_up,
            intArrayOf(R.id.tv_timer_hour, R.id.tv_timer_min, R.id.tv_timer_sec, R.id.btn_sure, R.id.btn_nope)
        )
        // Counts down from recLen seconds. For example, 1800 gives 1,800,000 ms with a tick every
        // 1000 ms. The timer is separate from the main countdown, so the two can drift.
        val autoDecTimer = object:CountDownTimer(recLen * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (mDialog.views[0] as TextView).text = SystemUtils.format(millisUntilFinished, 1)
                (mDialog.views[1] as TextView).text = SystemUtils.format(millisUntilFinished, 2)
                (mDialog.views[2] as TextView).text = SystemUtils.format(millisUntilFinished, 3)
            }

            override fun onFinish() {
            }
        }
        mDialog.setOnDismissListener {
            autoDecTimer.cancel()
        }
        mDialog.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(dialog: CustomDialog?, view: View?) {
                if (view?.id == R.id.btn_sure) {
                    SystemUtils.scale2Anim(view)
                    speedUp()
                }
                dialog?.dismiss()
            }
        })
        // The width is 8/9 of the window; for example, a 1080 px window gives 960 px.
        mDialog.setDialogWidth(App.instance.getWindowWidth() * 8 / 9)
        mDialog.show()
        mDialog.setIsDismissTouchOut(false)
        mDialog.setKeyDownForbid(true)
        autoDecTimer.start()
    }


    private var rTimer: Timer? = null
    private var rTimes: Int = 0

    /**
     * loadReward runs first and, when no ad is cached, disables the controls and shows a wait
     * dialog. A watchdog timer then starts on its own thread.
     */
    fun speedUp() {
        Timber.tag(TAG).i("speedUp")
        loadReward()
        // Cancelling any earlier watchdog keeps repeated taps from running two at once.
        if (rTimer != null) {
            rTimer?.cancel()
            rTimer?.purge()
            rTimer = null
        }
        rTimes = 0
        // The first tick comes 2000 ms after start, then one every 1000 ms. With
        // timeOutRewardAddTime at 10, tick 11, at 12,000 ms, reports the timeout on the UI thread.
        // A non-null adMobRewardedAd ends the watchdog quietly.
        rTimer = fixedRateTimer(name = "", daemon = false, initialDelay = 2000, period = 1000) {
            if (++rTimes > MMKVManager.timeOutRewardAddTime) {
                rTimer?.cancel()
                runOnUiThread {
                        isRequestRewardedAdTimeOut = true
                        SystemUtils.dismissWaitDialog()
                        setAllButtonStats(true)
                        val text = getString(R.string.label_reward_load_failed)
                        SystemUtils.showErrorTipDialog(text)
                }
            } else {
                if (adMobRewardedAd != null) {
                    rTimer?.cancel()
                }
            }
        }
        EventUtil.onAddTimeClicked()
    }

    /**
     * Disables these controls while a rewarded ad loads. speed120 is not included; loadReward
     * checks it separately as the cooldown marker.
     */
    internal fun setAllButtonStats(enabled: Boolean) {
        itemBg.isEnabled = enabled
        directIntent.isEnabled = enabled
        suView.isEnabled = enabled
        drawerBtn.isEnabled = enabled
        changeClientBtn.isEnabled = enabled
        startBg.isEnabled = enabled
    }

    /**
     * TimeOutListener stores the ad_configs timeouts (link_time as link_time_base). On failure,
     * the previously stored values stay.
     */
    private fun requestTimeOut() {
        // Runs from onCreate in both branches, including the restricted one.
        NetworkEngine.getTimeOut(TimeOutListener())

    }


    /**
     * 返回
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes an open drawer, then hides a visible report page. If the page was
        // added but is hidden, the default behavior runs. If the page was never added, the
        // activity finishes.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        if (drawerBool) {
            drawerBool = false
            drawer.closeDrawers()
            return true
        } else if (reportFragment.isAdded) {
            if (!reportFragment.isHidden) {
                hideFragment()
                return true
            } else {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            showExitDialog()
            return true
        }
    }

    /**
     * 失败对话框
     */
    private fun showRetryClientDialog() {
        // Cancel treats the failure as final through vpnError. Retry sets retry to true so the
        // stop caused by reloadService skips vpnStopped. Because isFirstFailed is already false, a
        // second failure goes straight to vpnError.
        Timber.tag("vpnLink").i("第一次连接错误显示弹窗")
        retry = false
        DialogManager.showRetryDialog(this, object : CustomDialog.OnCustomDialogItemClickListener {
            override fun onCustomDialogItemClick(mdialog: CustomDialog?, mview: View?) {
                mdialog?.dismiss()
                when (mview?.id) {
                    R.id.tv_cancel -> {
                        vpnError()
                    }
                    R.id.tv_retry -> {
                        retry = true
                        Core.reloadService()
                    }
                }
            }
        })
    }

    /**
     * Builds animatorSet once: the start button scales from 0.5 to 1 over 500 ms while the spinner
     * fades in over 1000 ms and rotates 0 to 360 without end at a linear rate. linkConnecting
     * starts it and clearConnectingAnimation ends it.
     */
    private fun rotationAnim() {
        val scaleX = ObjectAnimator.ofFloat(startBtn, "scaleX", 0.5f, 1.0f).setDuration(500)
        val scaleY = ObjectAnimator.ofFloat(startBtn, "scaleY", 0.5f, 1.0f).setDuration(500)
        val alpha = ObjectAnimator.ofFloat(startAnimation, "alpha", 0.0f, 1.0f).setDuration(1000)
        val rotat = ObjectAnimator.ofFloat(startAnimation, "rotation", 0f, 360f).setDuration(1000)
        rotat.repeatCount = ValueAnimator.INFINITE
        rotat.interpolator = LinearInterpolator()
        animatorSet.playTogether(scaleX, scaleY, alpha, rotat)
    }

    /**
     * 是否允许提交Fragment事务
     */
    private fun isStateEnable(): Boolean {
        // False from onSaveInstanceState or onStop until the next onStart or onResume.
        return mStateEnable
    }

    /**
     * admob激励广告
     */
    private var adMobRewardedAd: RewardedAd? = null
    /**
     * True from the show call until the ad is dismissed or fails to show; while it is true,
     * onAdLoaded discards any other loaded ad.
     */
    private var isShowingRewardedAd = false

    /**
     * The full-screen callback is attached before show. The reward lambda runs only when the user
     * earns the reward: it re-enables the controls and calls timerShowReward.
     */
    private fun showRewardedAd() {
        if (adMobRewardedAd == null) return

        adMobRewardedAd?.fullScreenContentCallback = adMobRewardAdFullScreenContentCallback

        adMobRewardedAd?.show(this) { rewardItem ->
            // Handle the reward.
            val rewardAmount = rewardItem.amount
            val rewardType = rewardItem.type
            Timber.tag(TAG).d("User earned the reward.")
            Timber.tag(TAG).d("rewardAmount = $rewardAmount")
            Timber.tag(TAG).d("rewardType = $rewardType")
            setAllButtonStats(true)
            statusItem.setBackgroundResource(R.mipmap.icon_green)
            timerShowReward()
            EventUtil.onAddTimeSuccess()
        }
        isShowingRewardedAd = true
    }

    /**
     * A cached ad is shown at once. Otherwise the timeout flag is cleared, the controls are
     * disabled, and a load starts against this activity.
     */
    private fun loadReward() {
        if (adMobRewardedAd == null) {
            isRequestRewardedAdTimeOut = false
            setAllButtonStats(false)
            SystemUtils.showWaitDialog("Please Wait! \n loading ads now...")
            var adRequest = AdRequest.Builder().build()
            val adUnitId = AdsManager.adMobRewardAdAddTime

            RewardedAd.load(this, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.tag(TAG).d(adError.toString())
                    adMobRewardedAd = null

                    // 加载激励广告失败
                    SystemUtils.dismissWaitDialog()
                    // The controls stay disabled here. Because adMobRewardedAd stays null, the
                    // speedUp watchdog keeps ticking and re-enables them when it times out.
                    val text = getString(R.string.label_reward_load_failed)
                    SystemUtils.showErrorTipDialog(text)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Timber.tag(TAG).d("rewarded Ad was loaded.")
                    SystemUtils.dismissWaitDialog()
                    EventUtil.onRewardAdLoaded(AdsManager.adMobRewardAdAddTime)
                    // A loaded ad is dropped when another is already showing, when the watchdog
                    // has timed out, or when speed120 is disabled because a cooldown is running.
                    if (isShowingRewardedAd) return
                    if (isRequestRewardedAdTimeOut) {
                        EventUtil.onAdShowFailed(AdsManager.adMobRewardAdAddTime, "time_out")
                        return
                    }
                    if (!speed120.isEnabled) {
                        return
                    }
                    adMobRewardedAd = rewardedAd
                    showRewardedAd()
                }
            })
            EventUtil.onRewardAdRequest(adUnitId)
        } else {
            showRewardedAd()
        }
    }

    private val adMobRewardAdFullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
            Timber.tag(TAG).d("Ad was clicked.")
            EventUtil.onRewardAdClick(AdsManager.adMobRewardAdAddTime)
        }

        override fun onAdDismissedFullScreenContent() {
            Timber.tag(TAG).d(TAG, "Ad dismissed fullscreen content.")
            // Clearing the cached ad means the next speedUp loads a new one.
            adMobRewardedAd = null
            setAllButtonStats(true)
            isShowingRewardedAd = false

        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Timber.tag(TAG).e(TAG, "Ad failed to show fullscreen content.")
            adMobRewardedAd = null
            setAllButtonStats(true)
            isShowingRewardedAd = false
            EventUtil.onAdShowFailed(AdsManager.adMobRewardAdAddTime, adError.toString())
        }

        override fun onAdImpression() {
            // Called when an impression is recorded for an ad.
            Timber.tag(TAG).d(TAG, "Ad recorded an impression.")
        }

        override fun onAdShowedFullScreenContent() {
            // Called when ad is shown.
            Timber.tag(TAG).d(TAG, "Ad showed fullscreen content.")
            EventUtil.onRewardAdShow(AdsManager.adMobRewardAdAddTime)
        }
    }

    /**
     * Starts the 5-minute cooldown and adds 3600 seconds to the countdown. For example, 1200
     * seconds left becomes 4800 seconds, that is, 1:20:00. It then opens the report page and
     * reloads its native ad.
     */
    private fun timerShowReward() {

        startRewardCooldown()

        recLen += 60 * 60
        isVpnOrReward = false
        goConnectReport()
        reportFragment.loadAdMobNativeAd()

    }

    /**
     * Called on Stopped so a new cooldown starts from a fresh timer.
     */
    private fun releaseFiveTimer() {
        fiveTimer?.cancel()
        fiveTimer = null
    }

    /**
     * Creates the single timer lazily: 6 * 1000 * 50 = 300,000 ms, which is 5 minutes, ticking
     * each second. Calling start again on the same instance restarts it from the full time.
     */
    private fun fiveTimerInstance(): CountDownTimer {
        if (fiveTimer == null) {
            fiveTimer = object : CountDownTimer(6 * 1000 * 50, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    try {
                        speed120.text = SystemUtils.format(millisUntilFinished, 0)
                        reportFragment.speed120.text = SystemUtils.format(millisUntilFinished, 0)
                    } catch (e: Exception) {
                        // If the report page's button is not available, only the main button label
                        // is updated.
                        speed120.text = SystemUtils.format(millisUntilFinished, 0)
                    }
                }

                override fun onFinish() {
                    val title = getString(R.string.label_120_mins)
                    rewardBtnInit(
                        R.drawable.ripple_main_speed_120,
                        R.drawable.ripple_main_speed_120,
                        title
                    )
                }
            }
        }
        return fiveTimer!!
    }

    /**
     * The timer starts before the buttons are greyed out, so a failure on the report page's button
     * is recorded without stopping the cooldown.
     */
    private fun startRewardCooldown() {
        fiveTimerInstance().start()
        try {
            speed120.isEnabled = false
            speed120.setBackgroundResource(R.drawable.ripple_gray_24)
            reportFragment.speed120.isEnabled = false
            reportFragment.speed120.setBackgroundResource(R.drawable.ripple_gray_24)
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }


    /**
     * Enables both reward buttons with the given background and title. If the report page's button
     * throws, only the main button is restored.
     */
    private fun rewardBtnInit(mainRes1: Int, reportRes2: Int, title: String) {
        try {
            speed120.isEnabled = true
            speed120.setBackgroundResource(mainRes1)
            reportFragment.speed120.isEnabled = true
            reportFragment.speed120.setBackgroundResource(reportRes2)
            speed120.text = title
            reportFragment.speed120.text = title
        } catch (e: Exception) {
            speed120.isEnabled = true
            speed120.text = title
            speed120.setBackgroundResource(mainRes1)
        }
    }

    /**
     * Main Native Ad
     */
    private fun loadAdMobNativeAdMain() {
        // Returns without a request for VIP users or when disconnected. The loader uses the
        // application context, and its callback checks isDestroyed because it can arrive after the
        // activity is gone.
        if (MMKVManager.isVIPUser) return

        if (!connectStatus) return

        val adUnitId = AdsManager.adMobNativeAdMainUnitId
        val adLoader: AdLoader = AdLoader.Builder(App.instance, adUnitId)
            .forNativeAd { nativeAd: NativeAd ->
                EventUtil.onNativeAdLoaded(AdsManager.adMobNativeAdMainUnitId)
                if (isDestroyed) {
                    nativeAd.destroy()
                    return@forNativeAd
                }
                Timber.tag(TAG).d("NativeAdMain loaded!")
                // Only one native ad is held: the previous one is destroyed before the new one
                // replaces it.
                adMobNativeAdMain?.destroy()
                adMobNativeAdMain = nativeAd
                val nativeAdView = makeAdMobNativeAdMainView(nativeAd)
                // If the view cannot be built, the new ad is destroyed while adMobNativeAdMain
                // still refers to it, and the container keeps its old content.
                if (nativeAdView == null) {
                    nativeAd.destroy()
                    return@forNativeAd
                }
                binding.layoutNativeAdContainer.visibility = View.VISIBLE
                binding.layoutNativeAdContainer.removeAllViews()
                binding.layoutNativeAdContainer.addView(nativeAdView)


            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    EventUtil.onNativeAdLoadFailed(AdsManager.adMobNativeAdMainUnitId, loadAdError.message)
                }

                override fun onAdClicked() {
                    EventUtil.onNativeAdClick(AdsManager.adMobNativeAdMainUnitId)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
        EventUtil.onNativeAdRequest(AdsManager.adMobNativeAdMainUnitId)
    }

    /**
     * Inflated without a parent. The asset views are registered on the NativeAdView and filled in
     * before setNativeAd so the SDK can track them. A missing icon hides the icon view, and any
     * failure, such as a cast, is recorded and returns null.
     */
    private fun makeAdMobNativeAdMainView(nativeAd: NativeAd): NativeAdView? {
        try {
            val adView = LayoutInflater.from(this).inflate(R.layout.view_admob_native_ad_main, null) as NativeAdView
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)

            // Some assets are guaranteed to be in every NativeAd.
            (adView.headlineView as TextView).text = nativeAd.headline
            if (adView.advertiserView != null) (adView.advertiserView as TextView).text = nativeAd.advertiser
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as TextView).text = nativeAd.callToAction

            if (nativeAd.icon != null) {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            } else adView.iconView?.visibility = View.GONE

            adView.setNativeAd(nativeAd)

            return adView
        } catch (e: Exception) {
            EventUtil.recordException(e)
            return null
        }
    }

    /**
     * Runs 2 s after a non-VIP connection. It places the IP data request, answered through
     * ReportIpListener, between HttpEngine.setIPAddress and HttpEngine.setBASEUrl.
     */
    private fun reportIpCompare() {
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(ReportIpListener())
        HttpEngine.setBASEUrl()
    }
}
