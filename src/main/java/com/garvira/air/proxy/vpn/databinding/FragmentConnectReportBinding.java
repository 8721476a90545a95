/*
 * Holds typed references to the twenty-nine child views of the fragment_connect_report layout,
 * plus its ConstraintLayout root, so callers reach widgets without doing their own lookups. The
 * usual path is inflate, which builds the view tree from the layout resource, then bind, which
 * finds every required child by id and passes them all to the private constructor. bind can also
 * be called alone on a tree inflated elsewhere. Construction is all-or-nothing: one absent id
 * makes bind throw instead of returning a partly filled binding, so every public field is non-null
 * once an instance exists.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvira.air.proxy.vpn.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentConnectReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ad120;

    /**
     * Held apart from rootView; bind finds it by the id cl_root among the root's descendants.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView itemBg;

    /**
     * A ConstraintLayout Group: setting its visibility applies that visibility to the views it
     * references in the layout.
     */
    @NonNull
    public final Group itemGroup;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final TextView ivConStatus;

    @NonNull
    public final ImageView ivFlag;

    @NonNull
    public final ImageView ivIp;

    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final ImageView ivPull;

    @NonNull
    public final ImageView ivPush;

    @NonNull
    public final ImageView ivRating;

    /**
     * Typed as FrameLayout, so callers can add or remove child views inside it at run time.
     */
    @NonNull
    public final FrameLayout layoutNativeAdContainer;

    @NonNull
    public final NestedScrollView nsv;

    @NonNull
    public final TextView rx;

    @NonNull
    public final TextView rxRate;

    @NonNull
    public final TextView speed120;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView textViewChangeServer;

    @NonNull
    public final ImageView timeBg;

    /**
     * Like itemGroup, a Group whose visibility is applied to the views it references.
     */
    @NonNull
    public final Group timeGroup;

    @NonNull
    public final TextView timeRemain;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView tvCountry;

    @NonNull
    public final TextView tvIpData;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tx;

    @NonNull
    public final TextView txRate;

    /**
     * Typed as plain View, so bind accepts whatever widget class carries the id v in the layout.
     */
    @NonNull
    public final View v;

    /**
     * Only stores what bind found and does no lookups or checks of its own, so every argument must
     * already be non-null, which bind ensures before calling it.
     */
    private FragmentConnectReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ad120,
                                         @NonNull ConstraintLayout clRoot, @NonNull ImageView itemBg, @NonNull Group itemGroup,
                                         @NonNull TextView ivBack, @NonNull TextView ivConStatus, @NonNull ImageView ivFlag,
                                         @NonNull ImageView ivIp, @NonNull ImageView ivLocation, @NonNull ImageView ivPull,
                                         @NonNull ImageView ivPush, @NonNull ImageView ivRating,
                                         @NonNull FrameLayout layoutNativeAdContainer, @NonNull NestedScrollView nsv,
                                         @NonNull TextView rx, @NonNull TextView rxRate, @NonNull TextView speed120,
                                         @NonNull TextView status, @NonNull TextView textViewChangeServer, @NonNull ImageView timeBg,
                                         @NonNull Group timeGroup, @NonNull TextView timeRemain, @NonNull TextView timeText,
                                         @NonNull TextView tvCountry, @NonNull TextView tvIpData, @NonNull TextView tvLocation,
                                         @NonNull TextView tx, @NonNull TextView txRate, @NonNull View v) {
        this.rootView = rootView;
        this.ad120 = ad120;
        this.clRoot = clRoot;
        this.itemBg = itemBg;
        this.itemGroup = itemGroup;
        this.ivBack = ivBack;
        this.ivConStatus = ivConStatus;
        this.ivFlag = ivFlag;
        this.ivIp = ivIp;
        this.ivLocation = ivLocation;
        this.ivPull = ivPull;
        this.ivPush = ivPush;
        this.ivRating = ivRating;
        this.layoutNativeAdContainer = layoutNativeAdContainer;
        this.nsv = nsv;
        this.rx = rx;
        this.rxRate = rxRate;
        this.speed120 = speed120;
        this.status = status;
        this.textViewChangeServer = textViewChangeServer;
        this.timeBg = timeBg;
        this.timeGroup = timeGroup;
        this.timeRemain = timeRemain;
        this.timeText = timeText;
        this.tvCountry = tvCountry;
        this.tvIpData = tvIpData;
        this.tvLocation = tvLocation;
        this.tx = tx;
        this.txRate = txRate;
        this.v = v;
    }

    /**
     * Returns the same root instance on every call; this is the view to hand to a fragment or add
     * to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent to LayoutInflater with attachToRoot false lets it build layout params from
     * parent without attaching; attachToParent then decides whether the root is added. With
     * attachToParent true, parent must be non-null, or addView throws NullPointerException. With a
     * null parent and false, the root comes back unattached and without params from a parent.
     */
    @NonNull
    public static FragmentConnectReportBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_connect_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The id checks run on the fresh tree, so a layout lacking any required id fails here with
        // NullPointerException.
        return bind(root);
    }

    @NonNull
    public static FragmentConnectReportBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup break out while id still holds the id just
        // tried, so the code after the block knows which view was missing; the block's normal exit
        // is the return.
        missingId:
        {
            // Lookups run in field order; for example, if iv_flag is absent but the six ids before
            // it resolve, id is R.id.iv_flag at the break and the later ids are never searched.
            id = R.id.ad120;
            ImageView ad120 = ViewBindings.findChildViewById(rootView, id);
            if (ad120 == null) {
                break missingId;
            }

            id = R.id.cl_root;
            ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
            if (clRoot == null) {
                break missingId;
            }

            id = R.id.item_bg;
            ImageView itemBg = ViewBindings.findChildViewById(rootView, id);
            if (itemBg == null) {
                break missingId;
            }

            id = R.id.item_group;
            Group itemGroup = ViewBindings.findChildViewById(rootView, id);
            if (itemGroup == null) {
                break missingId;
            }

            id = R.id.iv_back;
            TextView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_con_status;
            TextView ivConStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivConStatus == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) {
                break missingId;
            }

            id = R.id.iv_ip;
            ImageView ivIp = ViewBindings.findChildViewById(rootView, id);
            if (ivIp == null) {
                break missingId;
            }

            id = R.id.iv_location;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.iv_pull;
            ImageView ivPull = ViewBindings.findChildViewById(rootView, id);
            if (ivPull == null) {
                break missingId;
            }

            id = R.id.iv_push;
            ImageView ivPush = ViewBindings.findChildViewById(rootView, id);
            if (ivPush == null) {
                break missingId;
            }

            id = R.id.iv_rating;
            ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
            if (ivRating == null) {
                break missingId;
            }

            id = R.id.layout_native_ad_container;
            FrameLayout layoutNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutNativeAdContainer == null) {
                break missingId;
            }

            id = R.id.nsv;
            NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
            if (nsv == null) {
                break missingId;
            }

            id = R.id.rx;
            TextView rx = ViewBindings.findChildViewById(rootView, id);
            if (rx == null) {
                break missingId;
            }

            id = R.id.rxRate;
            TextView rxRate = ViewBindings.findChildViewById(rootView, id);
            if (rxRate == null) {
                break missingId;
            }

            id = R.id.speed_120;
            TextView speed120 = ViewBindings.findChildViewById(rootView, id);
            if (speed120 == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.textViewChangeServer;
            TextView textViewChangeServer = ViewBindings.findChildViewById(rootView, id);
            if (textViewChangeServer == null) {
                break missingId;
            }

            id = R.id.time_bg;
            ImageView timeBg = ViewBindings.findChildViewById(rootView, id);
            if (timeBg == null) {
                break missingId;
            }

            id = R.id.time_group;
            Group timeGroup = ViewBindings.findChildViewById(rootView, id);
            if (timeGroup == null) {
                break missingId;
            }

            id = R.id.time_remain;
            TextView timeRemain = ViewBindings.findChildViewById(rootView, id);
            if (timeRemain == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_country;
            TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvCountry == null) {
                break missingId;
            }

            id = R.id.tv_ip_data;
            TextView tvIpData = ViewBindings.findChildViewById(rootView, id);
            if (tvIpData == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tx;
            TextView tx = ViewBindings.findChildViewById(rootView, id);
            if (tx == null) {
                break missingId;
            }

            id = R.id.txRate;
            TextView txRate = ViewBindings.findChildViewById(rootView, id);
            if (txRate == null) {
                break missingId;
            }

            id = R.id.v;
            // The last check; once it passes, all twenty-nine views are known to be non-null.
            View v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }

            // The cast needs the view passed to bind to be a ConstraintLayout, or a
            // ClassCastException is thrown after all lookups have succeeded.
            return new FragmentConnectReportBinding((ConstraintLayout) rootView, ad120, clRoot, itemBg,
                    itemGroup, ivBack, ivConStatus, ivFlag, ivIp, ivLocation, ivPull, ivPush, ivRating,
                    layoutNativeAdContainer, nsv, rx, rxRate, speed120, status, textViewChangeServer, timeBg,
                    timeGroup, timeRemain, timeText, tvCountry, tvIpData, tvLocation, tx, txRate, v);
        }
        // Reached only through a break; getResourceName turns the id into its full name in
        // package:type/entry form, which for the trace above ends in id/iv_flag.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException to callers of both bind and inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
