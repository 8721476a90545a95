/*
 * Binds the activity_splash layout to typed view fields: inflate inflates it and hands the root to
 * bind, which checks four required children in order and builds the binding only if all of them
 * exist. The root must be a ConstraintLayout and fills two fields, the private root returned by
 * getRoot and the public clRootSplash. A missing child stops the lookups and throws a
 * NullPointerException naming its resource id.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvira.air.proxy.vpn.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRootSplash;

  @NonNull
  public final ImageView ivEarth;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvText;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRootSplash, @NonNull ImageView ivEarth, @NonNull ImageView ivIcon,
      @NonNull ProgressBar progressBar, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.clRootSplash = clRootSplash;
    this.ivEarth = ivEarth;
    this.ivIcon = ivIcon;
    this.progressBar = progressBar;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent. A given parent
    // only supplies LayoutParams, and the root is added to it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root itself rather than searched for, so it can never be missing. A root of
      // another type throws ClassCastException here, before any child is checked.
      ConstraintLayout clRootSplash = (ConstraintLayout) rootView;

      id = R.id.iv_earth;
      ImageView ivEarth = ViewBindings.findChildViewById(rootView, id);
      if (ivEarth == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, clRootSplash, ivEarth, ivIcon,
          progressBar, tvText);
    }
    // id still holds the lookup that failed; for example, a missing progressBar yields a message
    // ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
