/*
 * Implements ViewBinding by returning its RelativeLayout rootView field as the root from getRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogRewardInterGiftBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
