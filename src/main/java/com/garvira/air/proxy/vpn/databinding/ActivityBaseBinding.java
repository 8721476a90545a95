/*
 * Implements ViewBinding with one ConstraintLayout root field, which getRoot returns exactly as
 * stored, without any lookup.
 */
package com.garvira.air.proxy.vpn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaseBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
