/*
 * Implements ViewBinding by returning the FrameLayout held in rootView as the root from getRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class NativeCustomItemBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
