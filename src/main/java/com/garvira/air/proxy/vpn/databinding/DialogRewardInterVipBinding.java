/*
 * Implements ViewBinding, with getRoot returning the ConstraintLayout held in the rootView field
 * as the root.
 */
package com.garvira.air.proxy.vpn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogRewardInterVipBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
