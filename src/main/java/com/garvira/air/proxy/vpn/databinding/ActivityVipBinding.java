/*
 * Holds a RelativeLayout root that getRoot returns; there is no inflate or bind method, and the
 * constructor takes no views.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  public ActivityVipBinding() {

  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
