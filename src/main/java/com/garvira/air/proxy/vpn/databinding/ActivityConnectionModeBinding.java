/*
 * Binds the activity_connection_mode layout: a back button, a RecyclerView and a title TextView
 * under a ConstraintLayout root. Instances are created through inflate or bind.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvira.air.proxy.vpn.R;

public final class ActivityConnectionModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor; bind is the only path that creates a binding, after every lookup has
   * succeeded.
   */
  private ActivityConnectionModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack, @NonNull RecyclerView rlList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rlList = rlList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout params. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connection_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ib_back, rl_list, tv_title, and the first null stops the search.
    // For example, if rl_list is missing, id still holds R.id.rl_list at the break and tv_title is
    // never searched.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rl_list;
      RecyclerView rlList = ViewBindings.findChildViewById(rootView, id);
      if (rlList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityConnectionModeBinding((ConstraintLayout) rootView, ibBack, rlList,
          tvTitle);
    }
    // The missing id is converted to its full resource name and reported as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
