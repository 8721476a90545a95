/*
 * Shows a connection report for the host MainActivity: the selected country's flag and code,
 * connected or disconnected state, elapsed time, traffic counters, IP and location lines, and a
 * native AdMob ad for non-VIP users. Most of its state is read from the activity (countryCode,
 * connectStatus, recLen, connectIP) rather than kept here, and updateUI re-reads it when the view
 * is created and each time the fragment is unhidden. Traffic numbers are pushed in from outside
 * through updateTraffic. The ad path runs from loadAdMobNativeAd through the forNativeAd callback,
 * which stores adMobNativeAd, to showNativeAd, which builds and inserts the view;
 * isNativeAdShowFailed lets onResume retry a display that did not complete.
 */
package com.garvira.air.proxy.vpn

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.shadowsocks.bean.GPSBean
import com.github.shadowsocks.bean.WtfBean
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.garvira.air.proxy.vpn.ad.AdsManager
import com.garvira.air.proxy.vpn.ad.net.HttpEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkListener
import com.garvira.air.proxy.vpn.databinding.FragmentConnectReportBinding
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.SystemUtils
import timber.log.Timber

class ConnectReportFragment : Fragment() {
    companion object {
        val TAG = ConnectReportFragment::class.java.simpleName
    }

    private lateinit var activity: MainActivity
    private lateinit var binding: FragmentConnectReportBinding
    /**
     * Each lazy view reads binding on first access, so none of them may be touched before
     * onCreateView assigns binding.
     */
    private val groupTime by lazy { binding.timeGroup }
    val timeText by lazy { binding.timeText }
    val speed120 by lazy { binding.speed120 }
    private val changeServer by lazy { binding.textViewChangeServer }
    private val back by lazy { binding.ivBack }
    private val countryFlag by lazy { binding.ivFlag }
    private val countryText by lazy { binding.tvCountry }
    private val rating by lazy { binding.ivRating }
    private val tvStatus by lazy { binding.ivConStatus }
    private val txText by lazy { binding.tx }
    private val rxText by lazy { binding.rx }
    private val txRateText by lazy { binding.txRate }
    private val rxRateText by lazy { binding.rxRate }
    private val ipData by lazy { binding.tvIpData }
    private val locationText by lazy { binding.tvLocation }
    private val rewardStatus by lazy { binding.status }
    /**
     * Filled only by the location callbacks in getLocationData; both start at 0.0.
     */
    private var lat = 0.0
    private var lon = 0.0

    private val group by lazy { binding.itemGroup }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException if this fragment is attached to any host other
        // than MainActivity.
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentConnectReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndListener(view)
    }

    private fun initViewAndListener(view: View) {
        speed120.setOnClickListener {
            activity.speedUp()
        }
        changeServer.setOnClickListener {
            // Runs whatever click handler the activity registered on itemBg, then hides this
            // report so the activity's own UI is in front.
            activity.itemBg.performClick()
            activity.hideFragment()
            EventUtil.onChangeServerClicked()
        }
        back.setOnClickListener {
            activity.hideFragment()
        }
        rating.setOnClickListener {
            SystemUtils.goToRating(activity)
        }
        updateUI()
    }

    /**
     * formatFileSize picks the unit and follows the device locale; on recent Android versions,
     * 2000000 bytes shows as about "2.0 MB".
     */
    fun updateTraffic(txRate: Long, rxRate: Long, txBytes: Long, rxBytes: Long) {
        txText.text = Formatter.formatFileSize(activity, txBytes)
        rxText.text = Formatter.formatFileSize(activity, rxBytes)
        // The rates are only formatted, not converted, and are then passed as the single argument
        // of R.string.speed.
        txRateText.text = getString(R.string.speed, Formatter.formatFileSize(activity, txRate))
        rxRateText.text = getString(R.string.speed, Formatter.formatFileSize(activity, rxRate))
    }

    /**
     * This is only called for hide and show transactions, so it is the point where values that
     * changed while hidden get refreshed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateUI()
        }
    }

    private fun updateUI() {
        countryFlag.setImageResource(SystemUtils.getCountryImage(activity.countryCode))
        countryText.text = activity.countryCode

        if (activity.connectStatus) {
            group.visibility = View.VISIBLE
            tvStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_01A34C))
            tvStatus.text = getString(R.string.label_b_connected)
            // VIP users get no timer, no speed button and no ad; INVISIBLE keeps the layout space,
            // whereas the disconnected branch uses GONE.
            if (MMKVManager.isVIPUser) {
                groupTime.visibility = View.INVISIBLE
                speed120.visibility = View.INVISIBLE
                binding.ad120.visibility = View.INVISIBLE
                hideNativeAd()
            } else {
                groupTime.visibility = View.VISIBLE
                speed120.visibility = View.VISIBLE
                binding.ad120.visibility = View.INVISIBLE
                // The native container is re-shown only if an ad is already held; otherwise it
                // waits for showNativeAd.
                if (adMobNativeAd != null) binding.layoutNativeAdContainer.visibility =
                    View.VISIBLE
            }
            // recLen is multiplied by 1000 before formatting, so it is treated as seconds, e.g. 90
            // becomes 90000.
            timeText.text = SystemUtils.format(activity.recLen * 1000L, 0)

            val countryIPData =
                SystemUtils.getCountryIPData(activity.countryCode)
            // first() throws on an empty map, so getCountryIPData must return at least one entry;
            // its key is shown as the IP and its value as the location.
            StringBuilder(getString(R.string.text_ip_address)).append(": ")
                .append(countryIPData.keys.first()).apply {
                    // The same text goes to this report and to the activity's connectIP view so
                    // the two always match.
                    ipData.text = this
                    activity.connectIP.text = this
                }
            locationText.text =
                StringBuilder(getString(R.string.label_location)).append(": ")
                    .append(countryIPData.values.first())
        } else {
            // ad120 and speed120 keep whatever visibility they had in this branch; only the group,
            // the timer and the texts change.
            group.visibility = View.GONE
            tvStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_red))
            tvStatus.text = getString(R.string.label_disconnected)
            groupTime.visibility = View.GONE
            ipData.text = ""
            locationText.text = ""
        }
    }

    /**
     * If the activity's isClickGps flag is set, it is consumed and the texts are left as they are;
     * otherwise both lines show only their labels followed by ":".
     */
    private fun gpsMark() {
        if (activity.isClickGps) {
            activity.isClickGps = false
            Timber.tag("wss").d("currentIP: gpsMark")
        } else {
            ipData.text =
                StringBuilder(getString(R.string.text_ip_address))
                    .append(":")
            locationText.text =
                StringBuilder(getString(R.string.label_location))
                    .append(":")
        }
    }

    /**
     * setLonLat is called before the request and setBASEUrl straight after issuing it, not inside
     * the callbacks.
     */
    private fun getLocationData() {
        HttpEngine.setLonLat()
        NetworkEngine.getLocation(object : NetworkListener<GPSBean>() {
            override fun onSuccess(t: GPSBean) {
                lat = t.lat
                lon = t.lon
                Timber.tag("GPS_MAP").d("onSuccess: $t")
            }

            override fun onFailed(t: GPSBean) {
                super.onFailed(t)
                // A failed response still carries a GPSBean, and its coordinates are stored just
                // like on success.
                lat = t.lat
                lon = t.lon
                Timber.tag("GPS_MAP").d("onFailed: $t")
            }

            // A transport error leaves lat and lon at their previous values.
            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("GPS_MAP").d("onError:$message")
            }
        })
        HttpEngine.setBASEUrl()
    }

    /**
     * Each line is replaced only when its field in the bean is non-empty; an empty field keeps the
     * old text.
     */
    private fun setAddressAndLocation(bean: WtfBean) {
        if (bean.yourFuckingIPAddress.isNotEmpty()) {
            StringBuilder(getString(R.string.text_ip_address))
                .append(": ")
                .append(bean.yourFuckingIPAddress).also { ipAddr ->
                    ipData.text = ipAddr
                    activity.connectIP.text = ipAddr
                }
        }
        if (bean.yourFuckingLocation.isNotEmpty()) {
            locationText.text =
                StringBuilder(getString(R.string.label_location))
                    .append(": ")
                    .append(bean.yourFuckingLocation)
        }
    }

    /**
     * Holds the ad currently shown or waiting to be shown; a newer ad destroys it before taking
     * its place.
     */
    private var adMobNativeAd: NativeAd? = null
    /**
     * Set when an ad could not be put on screen; onResume calls showNativeAd again while it is
     * true.
     */
    private var isNativeAdShowFailed = false
    fun loadAdMobNativeAd() {
        Timber.tag(TAG).d("function name: loadAdMobNativeAd")
        // No request is made while disconnected or for VIP users; the container is just hidden.
        if (!App.instance.isConnected) {
            binding.layoutNativeAdContainer.visibility = View.INVISIBLE
            return
        }

        if (MMKVManager.isVIPUser) {
            binding.layoutNativeAdContainer.visibility = View.INVISIBLE
            return
        }
        Timber.tag(TAG).d("loadAdMobNativeAd, begin")
        val adMobNativeAdUnitId = AdsManager.adMobNativeAdConnectReportUnitId
        val adLoader = AdLoader.Builder(App.instance, adMobNativeAdUnitId)
            .forNativeAd { ad: NativeAd ->
                Timber.tag(TAG).d("function name: forNativeAd")
                // An ad delivered after the fragment is detached is neither stored nor shown, only
                // destroyed; the flag is set.
                if (isDetached) {
                    isNativeAdShowFailed = true
                    ad.destroy()
                    return@forNativeAd
                }
                // The previous ad is destroyed before being replaced, so only one loaded ad is
                // held at a time.
                adMobNativeAd?.destroy()
                adMobNativeAd = ad
                showNativeAd()
            }
            .withAdListener(object : AdListener() {
                // A load failure is only reported and logged; the container keeps its current
                // visibility and content.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    EventUtil.onAdShowFailed(
                        AdsManager.adMobNativeAdConnectReportUnitId,
                        adError.message
                    )
                    Timber.tag(TAG).d("onAdFailedToLoad: ${adError.message}")
                }

                override fun onAdClicked() {
                    EventUtil.onNativeAdClick(AdsManager.adMobNativeAdConnectReportUnitId)
                }

                override fun onAdLoaded() {
                    EventUtil.onNativeAdLoaded(AdsManager.adMobNativeAdConnectReportUnitId)
                }

                override fun onAdImpression() {
                    EventUtil.onNativeAdShow(AdsManager.adMobNativeAdConnectReportUnitId)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
        // The request event is logged as soon as loadAd is called, whatever the outcome.
        EventUtil.onNativeAdRequest(AdsManager.adMobNativeAdConnectReportUnitId)
    }

    /**
     * Inflates the ad layout with no parent, registers the asset views, fills them, then binds the
     * ad. setNativeAd comes last so the registered views are in place when the ad is attached. Any
     * exception, such as a failed cast, is recorded and null is returned.
     */
    private fun makeAdMobNativeAdMainView(nativeAd: NativeAd): NativeAdView? {
        try {
            val adView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_admob_native_with_media, null) as NativeAdView

            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.mediaView = adView.findViewById(R.id.ad_media)

            (adView.headlineView as TextView).text = nativeAd.headline
            if (adView.advertiserView != null) {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
            }
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as TextView).text = nativeAd.callToAction
            // With no icon in the ad, the icon view is removed from the layout instead of being
            // left empty.
            if (nativeAd.icon != null) {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            } else {
                adView.iconView?.visibility = View.GONE
            }

            adView.setNativeAd(nativeAd)
            return adView
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
        return null
    }

    fun hideNativeAd() {
        try {
            binding.layoutNativeAdContainer.visibility = View.INVISIBLE
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }

    private fun showNativeAd() {
        Timber.tag(TAG).d("function name: showNativeAd")
        // With no stored ad there is nothing to show, and the failure flag is left unchanged.
        val nativeAd = adMobNativeAd ?: return

        // A view that cannot be built marks the display as failed, so onResume will try again.
        val nativeAdView = makeAdMobNativeAdMainView(nativeAd) ?: run {
            isNativeAdShowFailed = true
            return
        }

        try {
            binding.layoutNativeAdContainer.visibility = View.VISIBLE
            // Clearing the container first keeps exactly one ad view in it when an ad is replaced.
            binding.layoutNativeAdContainer.removeAllViews()
            binding.layoutNativeAdContainer.addView(nativeAdView)
            isNativeAdShowFailed = false
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }

    override fun onResume() {
        super.onResume()

        // Retries only a display that failed; it does not request a new ad.
        if (isNativeAdShowFailed) showNativeAd()
    }
}
