/*
 * Binds the activity_lead layout into twelve typed child views under a ConstraintLayout root: four
 * ImageViews, a ConstraintLayout Group, six TextViews and a ViewPager. inflate creates the tree
 * and delegates to bind. bind looks up every child by id in a fixed order and throws
 * NullPointerException naming the first missing one, so only a complete set yields an instance.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garvira.air.proxy.vpn.R;

public final class ActivityLeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDot1;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDot3;

  @NonNull
  public final ImageView ivDot4;

  /**
   * Group is a ConstraintLayout helper view. It is found by id like the others, and it applies
   * visibility changes to the views it references.
   */
  @NonNull
  public final Group ppGroup;

  @NonNull
  public final TextView tvLeadSkip;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPp1;

  @NonNull
  public final TextView tvPp2;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final ViewPager vpLead;

  /**
   * Most arguments share a type and are matched by position, so reordering parameters here or in
   * the call inside bind would silently swap views.
   */
  private ActivityLeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDot1,
      @NonNull ImageView ivDot2, @NonNull ImageView ivDot3, @NonNull ImageView ivDot4,
      @NonNull Group ppGroup, @NonNull TextView tvLeadSkip, @NonNull TextView tvNext,
      @NonNull TextView tvPp1, @NonNull TextView tvPp2, @NonNull TextView tvText1,
      @NonNull TextView tvText2, @NonNull ViewPager vpLead) {
    this.rootView = rootView;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivDot3 = ivDot3;
    this.ivDot4 = ivDot4;
    this.ppGroup = ppGroup;
    this.tvLeadSkip = tvLeadSkip;
    this.tvNext = tvNext;
    this.tvPp1 = tvPp1;
    this.tvPp2 = tvPp2;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.vpLead = vpLead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation, while attaching happens afterwards through
    // addView.
    View root = inflater.inflate(R.layout.activity_lead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, from iv_dot_1 through vp_lead. id is updated before each
    // search, so a break leaves it on the failing view. For example, if pp_group is missing after
    // the four dots are found, pp_group is reported and the remaining seven searches are skipped.
    missingId: {
      id = R.id.iv_dot_1;
      ImageView ivDot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_2;
      ImageView ivDot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_3;
      ImageView ivDot3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot3 == null) {
        break missingId;
      }

      id = R.id.iv_dot_4;
      ImageView ivDot4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot4 == null) {
        break missingId;
      }

      id = R.id.pp_group;
      // findChildViewById is generic and its type is inferred from this assignment. A view with
      // this id but of another class fails with ClassCastException here rather than returning
      // null.
      Group ppGroup = ViewBindings.findChildViewById(rootView, id);
      if (ppGroup == null) {
        break missingId;
      }

      id = R.id.tv_lead_skip;
      TextView tvLeadSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadSkip == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_pp_1;
      TextView tvPp1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPp1 == null) {
        break missingId;
      }

      id = R.id.tv_pp_2;
      TextView tvPp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPp2 == null) {
        break missingId;
      }

      id = R.id.tv_text_1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_text_2;
      TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.vp_lead;
      // findChildViewById searches the views below the root, not the root itself, so the ViewPager
      // may be nested at any depth.
      ViewPager vpLead = ViewBindings.findChildViewById(rootView, id);
      if (vpLead == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root class fails this cast.
      return new ActivityLeadBinding((ConstraintLayout) rootView, ivDot1, ivDot2, ivDot3, ivDot4,
          ppGroup, tvLeadSkip, tvNext, tvPp1, tvPp2, tvText1, tvText2, vpLead);
    }
    // Reached only through a break. The stored id is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
