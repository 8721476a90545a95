/*
 * Fills a native ad layout from a loaded NativeAd and puts it into the ad_frame container of the
 * given item view. Each call inflates a fresh ad view and registers every asset view on the
 * NativeAdView. It then copies each asset in, or hides its view when the ad lacks that asset. Only
 * after that is the ad bound, and the frame's old content replaced by the new view.
 */
package com.garvira.air.proxy.vpn.ad

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.R

import timber.log.Timber

object NativeAdUtil {
    /**
     * Application context used only to obtain the inflater, so this singleton needs no activity
     * reference.
     */
    private val context = App.instance


    fun inflateAdMobAd(nativeAd: NativeAd, itemView: View, type: String) {

        val inflater = LayoutInflater.from(context)
        // Inflate the Ad view.
        val adView = inflater.inflate(R.layout.native_media, null) as NativeAdView
        // itemView must contain a FrameLayout with id ad_frame; otherwise the non-null cast fails
        // and the call throws.
        val frameLayout = itemView.findViewById(R.id.ad_frame) as FrameLayout

        // Each asset view is registered on the NativeAdView so the SDK knows which view shows
        // which asset; the fills below read the views back through these same properties.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        adView.mediaView?.setMediaContent(nativeAd.mediaContent)

        // Missing optional assets are made INVISIBLE rather than GONE, so their space in the
        // layout is kept whether or not the ad supplies them.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // With no icon the app's launcher icon is shown instead, so the icon view ends up visible
        // in both branches.
        if (nativeAd.icon == null) {
            (adView.iconView as ImageView).setImageResource(R.mipmap.ic_launcher)
            adView.iconView?.visibility = View.VISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        // starRating is a Double, converted for the RatingBar; for example 4.5 is shown as 4.5f
        // stars.
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // Binds the ad to the view only after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd)

        // Clears any earlier ad so the frame holds just this one; if addView throws, the failure
        // is only logged and the frame stays empty.
        frameLayout.removeAllViews()
        try {
            frameLayout.addView(adView)
        } catch (e: Exception) {
            Timber.tag("NativeUtil").e("line 125 Error")
        }

    }
}
