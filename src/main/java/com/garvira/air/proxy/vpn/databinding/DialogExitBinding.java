/*
 * Implements ViewBinding by returning the rootView field, a LinearLayoutCompat, as the binding's
 * root from getRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class DialogExitBinding implements ViewBinding {
  private LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
