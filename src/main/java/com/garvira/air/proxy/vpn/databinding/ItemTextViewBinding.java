/*
 * Implements ViewBinding whose root is a single TextView, returned from the rootView field by
 * getRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemTextViewBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
