/*
 * Binds the activity_config_list layout into typed fields: a back button, a RecyclerView and three
 * TextViews under a ConstraintLayout root. inflate builds the view tree and passes it to bind.
 * bind looks up each required child by id and fails fast if any is absent.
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

public final class ActivityConfigListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final TextView tvFastServer;

  @NonNull
  public final TextView tvPing;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances only come from bind, which has already checked that every field is
   * non-null.
   */
  private ActivityConfigListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack, @NonNull RecyclerView rlList,
      @NonNull TextView tvFastServer, @NonNull TextView tvPing, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rlList = rlList;
    this.tvFastServer = tvFastServer;
    this.tvPing = tvPing;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attachToParent false and added afterwards. Passing true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_config_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if ib_back, rl_list and tv_fast_server are found but tv_ping is absent,
    // the message ends with a name of the form package:id/tv_ping.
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

      id = R.id.tv_fast_server;
      TextView tvFastServer = ViewBindings.findChildViewById(rootView, id);
      if (tvFastServer == null) {
        break missingId;
      }

      id = R.id.tv_ping;
      TextView tvPing = ViewBindings.findChildViewById(rootView, id);
      if (tvPing == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout.
      return new ActivityConfigListBinding((ConstraintLayout) rootView, ibBack, rlList,
          tvFastServer, tvPing, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
