/*
 * Holds a ConstraintLayout root that getRoot returns; no inflate or bind method exists, and the
 * no-argument constructor assigns no field.
 */
package com.garvira.air.proxy.vpn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogConnectedVpnBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  public DialogConnectedVpnBinding() {

  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
