/*
 * Implements ViewBinding whose root is a Google Mobile Ads NativeAdView, returned from the
 * rootView field by getRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewAdmobNativeAdMainBinding implements ViewBinding {
  private NativeAdView rootView;

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }
}
