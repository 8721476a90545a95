/*
 * Sets up process-wide services when the app process starts and holds shared state that activities
 * read through the static instance. onCreate initialises storage, dialogs and the proxy core,
 * records the install day and a device id once, measures the screen, then connects to Play Billing
 * and loads three subscription products into a list that getProductDetails searches. Purchase
 * results go from the billing listener into the VIP flag and into the single registered
 * PurchaseListener. Activity callbacks remember the last started activity, and the process
 * lifecycle observer uses it on each return to the foreground to open the hot-launch splash page
 * while connected.
 */
package com.garvira.air.proxy.vpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.work.Configuration
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.github.shadowsocks.Core
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.kongzue.dialogx.DialogX
import com.garvira.air.proxy.vpn.activity.BaseActivity
import com.garvira.air.proxy.vpn.activity.SplashActivity
import com.garvira.air.proxy.vpn.utils.AppSettingManager
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * WorkManager's Configuration.Provider is delegated to Core, so Core supplies the configuration
 * that WorkManager asks the application for.
 */
class App : Application(), Configuration.Provider by Core {


    companion object {
        val TAG: String = App::class.java.simpleName

        /**
         * Starts as a plainly constructed App with no context attached, and onCreate swaps in the
         * real application object, so instance should only be read after onCreate has run.
         */
        private var mInstance: App = App()
        val instance: App get() = mInstance
    }

    var openMethod :Boolean= false

    private var density = 0f
    /**
     * Set by other code; onMoveToForeground shows the hot-launch splash only while this is true.
     */
    var isConnected = false
    private var isInMain = false

    fun setInMain(inMain: Boolean) {
        isInMain = inMain
    }

    private var mAppViewModelStore: ViewModelStore? = null

    override fun onTerminate() {
        Timber.tag(TAG).d("onTerminate")
        super.onTerminate()
        Core.stopService()
    }

    override fun onCreate() {
        super.onCreate()
openMethod = true
        mInstance = this

        // MMKV is initialised at the very start of onCreate, ahead of the storage reads and writes
        // below.
        MMKV.initialize(this)
        DialogX.init(this)
        // Makes DialogX dialogs and tip dialogs non-cancelable by default for the whole app.
        DialogX.cancelable = false
        DialogX.cancelableTipDialog = false

        Core.init(this, MainActivity::class)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // The install time is written only on a launch with no stored value and holds the start of
        // that day from zeroClockOnTheDay, so later launches keep the first day.
        if (!(MMKVManager.contains("installTime"))) {
            MMKVManager.saveLong(SystemUtils.zeroClockOnTheDay(), "installTime")
        }

        // A device id is fetched only while none is stored; the lookup runs on another thread, so
        // the stored value can still be empty when onCreate returns.
        if (MMKVManager.readString("deviceid", "").isEmpty()) {
            initAdid()
        }
        getWindowSize()

        // The show-ad setting is reset to false on every process start.
        AppSettingManager.setShowAd(false)

        initBillingClient()
        mAppViewModelStore = ViewModelStore()

        // Both observers are property initialisers, which run when App is constructed, so they
        // already exist when onCreate registers them here.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)

        // Assigned last and lateinit; onMoveToForeground reads it, so it must be set before a
        // foreground event reaches that method.
        appOpenAdManager = AppOpenAdManager()
    }

    /**
     * ProcessLifecycleOwner reports the whole app: ON_START when its first activity becomes
     * visible and ON_STOP after the last one stops, so these are app-level foreground and
     * background moves.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
        Timber.tag(TAG).d("lifecycleEventObserver onStateChanged")
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_CREATE")
            }
            Lifecycle.Event.ON_START -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_START")
                onMoveToForeground()
            }
            Lifecycle.Event.ON_RESUME -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_RESUME")
            }
            Lifecycle.Event.ON_PAUSE -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_PAUSE")
            }
            Lifecycle.Event.ON_STOP -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_STOP")
                onMoveToBackground()
            }
            Lifecycle.Event.ON_DESTROY -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_DESTROY")
            }
            Lifecycle.Event.ON_ANY -> {
                Timber.tag(TAG).d("lifecycleEventObserver ON_ANY")
            }
        }
    }

    /**
     * Only onActivityStarted keeps state, storing the started activity as currentActivity; it is
     * not cleared on stop or destroy, so it stays at the last activity started.
     */
    private val lifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Timber.tag(TAG).d("onActivityCreated")
        }

        override fun onActivityStarted(activity: Activity) {
            Timber.tag(TAG).d("onActivityStarted")
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            Timber.tag(TAG).d("onActivityResumed")
        }

        override fun onActivityPaused(activity: Activity) {
            Timber.tag(TAG).d("onActivityPaused")
        }

        override fun onActivityStopped(activity: Activity) {
            Timber.tag(TAG).d( "onActivityStopped")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Timber.tag(TAG).d( "onActivitySaveInstanceState")
        }

        override fun onActivityDestroyed(activity: Activity) {
            Timber.tag(TAG).d( "onActivityDestroyed")
        }
    }

    /**
     * lateinit, set by initBillingClient during onCreate; getBillingClient and confirmVIPState
     * throw if called before that.
     */
    private lateinit var billingClient: BillingClient

    fun getBillingClient(): BillingClient = billingClient

    /**
     * Holds at most one listener; setPurchaseListener replaces it, and while it is null purchase
     * results are not reported.
     */
    private var purchaseListener: PurchaseListener? = null

    private fun initBillingClient() {
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // The first PURCHASED item sets the VIP flag, reports success and ends the
                    // callback; an OK result with no PURCHASED item, such as only a PENDING one,
                    // falls through to failure. With [PENDING, PURCHASED] the loop skips the first
                    // and succeeds on the second.
                    for (purchase in purchases) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            MMKVManager.isVIPUser = true
                            purchaseListener?.purchaseSuccess()

                            return@PurchasesUpdatedListener
                        }
                    }
                    purchaseListener?.purchaseFailed()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // 处理用户取消购买
                    purchaseListener?.purchaseFailed()
                } else {
                    // 处理其他错误情况
                    purchaseListener?.purchaseFailed()
                }
            }

        // With pending purchases enabled, a pending purchase reaches the listener above with state
        // PENDING and is reported as a failure there.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // Products are queried only when setup returns OK; on any other result or a disconnect
        // nothing is loaded and billingProductList keeps its previous content.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 在billingClient建立成功后，获取商品详情
                    val productList = arrayListOf(
                        Product.newBuilder()
                            .setProductId("svp_premium_1month")
                            .setProductType(ProductType.SUBS)
                            .build(),
                        Product.newBuilder()
                            .setProductId("svp_premium_6months")
                            .setProductType(ProductType.SUBS)
                            .build(),
                        Product.newBuilder()
                            .setProductId("svp_premium_1year")
                            .setProductType(ProductType.SUBS)
                            .build(),
                    )


                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build()


                    // The reply always clears billingProductList and then adds whatever details
                    // came back, whatever the response code, so an error reply with an empty list
                    // leaves it empty.
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams
                    ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->

                        billingProductList.clear()
                        for (details in productDetailsList) {
                            Timber.tag(TAG).d( "detail.name = " + details.name)
                            Timber.tag(TAG).d( "detail.description = " + details.description)
                            Timber.tag(TAG).d( "detail.productId = " + details.productId)
                            Timber.tag(TAG).d( "detail.title = " + details.title)
                            Timber.tag(TAG).d( "detail.productType = " + details.productType)
                            billingProductList.add(details)
                        }
                        Timber.tag(TAG).d( "billingResult.responseCode = " + billingResult.responseCode)
                        Timber.tag(TAG).d( "billingResult.debugMessage = " + billingResult.debugMessage)
                    }


                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

    }



    /**
     * Queries subscription purchases asynchronously and sets the VIP flag when any is PURCHASED;
     * it only ever sets the flag to true, and the change lands after this method returns.
     */
    fun confirmVIPState(){
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder()
                .setProductType(ProductType.SUBS)
                .build()

        billingClient.queryPurchasesAsync(
            queryPurchasesParams
        ) { billingResult: BillingResult, purchaseList: List<Purchase> ->
            Timber.tag(TAG).d( "onQueryPurchasesResponse")
            for (purchase in purchaseList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Grant entitlement to the user
                    Timber.tag(TAG).d( "onQueryPurchasesResponse, is vip!")
                    MMKVManager.isVIPUser = true
                }
            }
        }
    }

    private var isAdMob = true // 是否是admob广告
    private var interPool = ConcurrentLinkedDeque<Any>() //持有广告队列实例

    /**
     * Copy-on-write list: the billing callback rewrites it while getProductDetails may iterate it
     * from another thread, and each iteration reads a stable snapshot.
     */
    private var billingProductList =
        CopyOnWriteArrayList<ProductDetails>() //prepare的productlist

    var isFirstConnect = true //第一次连接



    /**
     * On every configuration change Core refreshes its notification channels.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        Core.updateNotificationChannels()
    }

    /**
     * Reads the advertising id on a single-thread executor because the Play services call blocks;
     * a null, empty or failing result falls back to SystemUtils.getAdvertisingId. shutdown lets
     * the queued task finish and then ends the thread without waiting here.
     */
    @SuppressLint("HardwareIds")
    private fun initAdid() {
        val singleExecutor = Executors.newSingleThreadExecutor()
        singleExecutor.execute {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                val adId = adInfo.id
                if (adId == null || adId.isEmpty()) {
                    MMKVManager.saveString(SystemUtils.getAdvertisingId(this), "deviceid")
                } else {
                    MMKVManager.saveString(adInfo.id, "deviceid")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MMKVManager.saveString(SystemUtils.getAdvertisingId(this), "deviceid")
            }
        }
        singleExecutor.shutdown()
    }

    /**
     * Fills windowWidth, windowHeight and density from the default display; any exception is
     * swallowed and leaves all three at 0.
     */
    private fun getWindowSize() {
        try {
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            windowWidth = size.x
            windowHeight = size.y
            val localDisplayMetrics = DisplayMetrics()
            display.getMetrics(localDisplayMetrics)
            density = localDisplayMetrics.density
        } catch (ignored: java.lang.Exception) {
        }
    }

    private var windowWidth = 0
    fun getWindowWidth(): Int {
        return windowWidth
    }

    private var windowHeight = 0

    /**
     * Linear search of the loaded subscription details; returns null when the id is not one of the
     * three queried products or the query has not completed.
     */
    fun getProductDetails(productId: String): ProductDetails? {
        for (product in billingProductList) {
            if (product.productId == productId) {
                return product
            }
        }
        return null
    }


    fun setPurchaseListener(listener: PurchaseListener?) {
        purchaseListener = listener
    }

    /**
     * For each purchase update the billing listener receives, exactly one of these two methods is
     * called on the registered listener, if there is one.
     */
    interface PurchaseListener {
        fun purchaseSuccess()
        fun purchaseFailed()
    }

    // 热启动开屏广告
    private lateinit var appOpenAdManager: AppOpenAdManager
    private var currentActivity: Activity? = null

    /**
     * Shows the hot-launch splash only when an activity has started, isConnected is true and that
     * activity is a BaseActivity other than SplashActivity; returning to a BaseActivity while
     * disconnected shows nothing.
     */
    fun onMoveToForeground() {
        Timber.tag(TAG).d("onMoveToForeground, currentActivity is $currentActivity")
        val currentActivity = currentActivity ?: return

        if (!isConnected) {
            return
        }

        if (currentActivity is SplashActivity) {
            return
        }

        if (currentActivity is BaseActivity) {
            appOpenAdManager.showHotSplashPage(currentActivity)
        }
    }

    fun onMoveToBackground() {
        Timber.tag(TAG).d("onMoveToBackground")
    }
}
