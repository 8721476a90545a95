/*
 * Binds the activity_main layout to typed, final view fields, so callers reach each view without
 * their own lookups. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up every required child id in a fixed order and builds the binding only when all of them
 * are present. The first absent id ends the lookups and surfaces as a NullPointerException naming
 * that resource. The root itself must be a FrameLayout: it is stored privately for getRoot and
 * also exposed as layoutRoot.
 */
package com.garvira.air.proxy.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.garvira.air.proxy.vpn.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each instance only holds references into one inflated view tree and changes none of them.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same FrameLayout as the public layoutRoot field. bind casts the view it was given into both,
   * and getRoot returns this one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ad120;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Found among the views below the FrameLayout root, so the drawer sits inside the root rather
   * than being the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Required like every other field, so removing this Guideline from the layout makes bind throw
   * even if no code reads the field.
   */
  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final ImageView itemBg;

  @NonNull
  public final ImageView ivCircleAlpha;

  @NonNull
  public final ImageView ivCircleConnected;

  @NonNull
  public final ImageButton ivClientList;

  @NonNull
  public final ImageView ivConnectAnimation;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivEarth;

  @NonNull
  public final ImageView ivEarthBg;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivModeFlag;

  @NonNull
  public final ImageButton ivMore;

  @NonNull
  public final ImageView ivPing;

  @NonNull
  public final ImageView ivRoute;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageButton ivSu;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final ImageButton ivVip;

  /**
   * A FrameLayout found by id below the root. It is a different object from layoutRoot, even
   * though both have the same type.
   */
  @NonNull
  public final FrameLayout layoutNativeAdContainer;

  /**
   * Not found by id lookup: bind assigns the root view itself here, so for every instance this is
   * the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final LinearLayoutCompat llDown;

  @NonNull
  public final LinearLayoutCompat llPing;

  @NonNull
  public final LinearLayoutCompat llUp;

  /**
   * Lottie views are looked up like any other view; the binding only stores the reference and does
   * nothing to any animation.
   */
  @NonNull
  public final LottieAnimationView lottieConBg;

  @NonNull
  public final LottieAnimationView lottieFinger;

  @NonNull
  public final ImageView modeBg;

  @NonNull
  public final NavigationView navigationDrawer;

  @NonNull
  public final ImageView routeBg;

  @NonNull
  public final TextView speed120;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAutoSelect;

  @NonNull
  public final TextView tvConIp;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDownloadDown;

  @NonNull
  public final TextView tvDownloadTop;

  @NonNull
  public final TextView tvModeText;

  @NonNull
  public final TextView tvPingDown;

  @NonNull
  public final TextView tvPingTop;

  @NonNull
  public final TextView tvRouteText;

  @NonNull
  public final TextView tvTimer;

  /**
   * A ConstraintLayout Group, which draws nothing itself and applies its visibility to the views
   * it references.
   */
  @NonNull
  public final Group tvTimerGroup;

  @NonNull
  public final TextView tvTimerHour;

  @NonNull
  public final TextView tvTimerM1;

  @NonNull
  public final TextView tvTimerM2;

  @NonNull
  public final TextView tvTimerMin;

  @NonNull
  public final TextView tvTimerSec;

  @NonNull
  public final TextView tvUploadDown;

  @NonNull
  public final TextView tvUploadTop;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private and called only from bind after every lookup has succeeded, so no argument is null.
   * The parameter order must match the call in bind exactly: many parameters share a type, so a
   * swap would still compile and wire the wrong views.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView ad120,
      @NonNull ConstraintLayout clRoot, @NonNull DrawerLayout drawerLayout,
      @NonNull Guideline guideLine1, @NonNull ImageView itemBg, @NonNull ImageView ivCircleAlpha,
      @NonNull ImageView ivCircleConnected, @NonNull ImageButton ivClientList,
      @NonNull ImageView ivConnectAnimation, @NonNull ImageView ivDown, @NonNull ImageView ivEarth,
      @NonNull ImageView ivEarthBg, @NonNull ImageView ivFlag, @NonNull ImageView ivModeFlag,
      @NonNull ImageButton ivMore, @NonNull ImageView ivPing, @NonNull ImageView ivRoute,
      @NonNull ImageView ivStart, @NonNull ImageView ivStatus, @NonNull ImageButton ivSu,
      @NonNull ImageView ivUp, @NonNull ImageButton ivVip,
      @NonNull FrameLayout layoutNativeAdContainer, @NonNull FrameLayout layoutRoot,
      @NonNull LinearLayoutCompat llDown, @NonNull LinearLayoutCompat llPing,
      @NonNull LinearLayoutCompat llUp, @NonNull LottieAnimationView lottieConBg,
      @NonNull LottieAnimationView lottieFinger, @NonNull ImageView modeBg,
      @NonNull NavigationView navigationDrawer, @NonNull ImageView routeBg,
      @NonNull TextView speed120, @NonNull TextView title, @NonNull TextView tvAutoSelect,
      @NonNull TextView tvConIp, @NonNull TextView tvContent, @NonNull TextView tvCountry,
      @NonNull TextView tvDownloadDown, @NonNull TextView tvDownloadTop,
      @NonNull TextView tvModeText, @NonNull TextView tvPingDown, @NonNull TextView tvPingTop,
      @NonNull TextView tvRouteText, @NonNull TextView tvTimer, @NonNull Group tvTimerGroup,
      @NonNull TextView tvTimerHour, @NonNull TextView tvTimerM1, @NonNull TextView tvTimerM2,
      @NonNull TextView tvTimerMin, @NonNull TextView tvTimerSec, @NonNull TextView tvUploadDown,
      @NonNull TextView tvUploadTop, @NonNull TextView tvVersion) {
    // Each parameter is stored unchanged. The fields are final, so pointing at a different view
    // tree means binding a new instance.
    this.rootView = rootView;
    this.ad120 = ad120;
    this.clRoot = clRoot;
    this.drawerLayout = drawerLayout;
    this.guideLine1 = guideLine1;
    this.itemBg = itemBg;
    this.ivCircleAlpha = ivCircleAlpha;
    this.ivCircleConnected = ivCircleConnected;
    this.ivClientList = ivClientList;
    this.ivConnectAnimation = ivConnectAnimation;
    this.ivDown = ivDown;
    this.ivEarth = ivEarth;
    this.ivEarthBg = ivEarthBg;
    this.ivFlag = ivFlag;
    this.ivModeFlag = ivModeFlag;
    this.ivMore = ivMore;
    this.ivPing = ivPing;
    this.ivRoute = ivRoute;
    this.ivStart = ivStart;
    this.ivStatus = ivStatus;
    this.ivSu = ivSu;
    this.ivUp = ivUp;
    this.ivVip = ivVip;
    this.layoutNativeAdContainer = layoutNativeAdContainer;
    this.layoutRoot = layoutRoot;
    this.llDown = llDown;
    this.llPing = llPing;
    this.llUp = llUp;
    this.lottieConBg = lottieConBg;
    this.lottieFinger = lottieFinger;
    this.modeBg = modeBg;
    this.navigationDrawer = navigationDrawer;
    this.routeBg = routeBg;
    this.speed120 = speed120;
    this.title = title;
    this.tvAutoSelect = tvAutoSelect;
    this.tvConIp = tvConIp;
    this.tvContent = tvContent;
    this.tvCountry = tvCountry;
    this.tvDownloadDown = tvDownloadDown;
    this.tvDownloadTop = tvDownloadTop;
    this.tvModeText = tvModeText;
    this.tvPingDown = tvPingDown;
    this.tvPingTop = tvPingTop;
    this.tvRouteText = tvRouteText;
    this.tvTimer = tvTimer;
    this.tvTimerGroup = tvTimerGroup;
    this.tvTimerHour = tvTimerHour;
    this.tvTimerM1 = tvTimerM1;
    this.tvTimerM2 = tvTimerM2;
    this.tvTimerMin = tvTimerMin;
    this.tvTimerSec = tvTimerSec;
    this.tvUploadDown = tvUploadDown;
    this.tvUploadTop = tvUploadTop;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the view bind received, cast to FrameLayout, rather than any looked-up child.
   * Attaching it attaches the whole tree that the other fields point into.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes in the XML get no LayoutParams from
   * a parent. The view stays detached until the caller attaches getRoot().
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to build LayoutParams for the root, and
   * attachToParent decides whether the root is added to it. parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. bind needs that root, which is why attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // addView keeps the LayoutParams built against parent during inflation. The view is attached
      // before bind runs, so if an id is missing the exception is thrown after the view is already
      // in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout with descendants carrying all the required
   * ids, whether it was inflated here or elsewhere. A root of another type, or a child whose class
   * does not match its field type, fails with ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside this labeled block, so after a break it still holds the id that was
    // just searched for; the code after the block uses it to name the missing view.
    missingId: {
      // Each step stores the id before searching, in this fixed order. The first null result
      // breaks out with id pointing at that view, and later views are never searched.
      id = R.id.ad120;
      // findChildViewById searches the views under rootView, not rootView itself, and the result
      // takes the type of the local variable it is assigned to.
      ImageView ad120 = ViewBindings.findChildViewById(rootView, id);
      if (ad120 == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.guide_line_1;
      Guideline guideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.item_bg;
      ImageView itemBg = ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.id.iv_circle_alpha;
      ImageView ivCircleAlpha = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAlpha == null) {
        break missingId;
      }

      id = R.id.iv_circle_connected;
      ImageView ivCircleConnected = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleConnected == null) {
        break missingId;
      }

      // The assignment target makes this an ImageButton, not an ImageView, so the view with this
      // id in the XML must be an ImageButton or a subclass of it.
      id = R.id.iv_client_list;
      ImageButton ivClientList = ViewBindings.findChildViewById(rootView, id);
      if (ivClientList == null) {
        break missingId;
      }

      id = R.id.iv_connect_animation;
      ImageView ivConnectAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectAnimation == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_earth;
      ImageView ivEarth = ViewBindings.findChildViewById(rootView, id);
      if (ivEarth == null) {
        break missingId;
      }

      id = R.id.iv_earth_bg;
      ImageView ivEarthBg = ViewBindings.findChildViewById(rootView, id);
      if (ivEarthBg == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_mode_flag;
      ImageView ivModeFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivModeFlag == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageButton ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_ping;
      ImageView ivPing = ViewBindings.findChildViewById(rootView, id);
      if (ivPing == null) {
        break missingId;
      }

      id = R.id.iv_route;
      ImageView ivRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivRoute == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_su;
      ImageButton ivSu = ViewBindings.findChildViewById(rootView, id);
      if (ivSu == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageButton ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.layout_native_ad_container;
      FrameLayout layoutNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeAdContainer == null) {
        break missingId;
      }

      // The root is taken directly because a search of the views below it would never match the
      // root itself. A root that is not a FrameLayout throws ClassCastException here, after the
      // earlier lookups have succeeded.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.ll_down;
      LinearLayoutCompat llDown = ViewBindings.findChildViewById(rootView, id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.ll_ping;
      LinearLayoutCompat llPing = ViewBindings.findChildViewById(rootView, id);
      if (llPing == null) {
        break missingId;
      }

      id = R.id.ll_up;
      LinearLayoutCompat llUp = ViewBindings.findChildViewById(rootView, id);
      if (llUp == null) {
        break missingId;
      }

      id = R.id.lottie_con_bg;
      LottieAnimationView lottieConBg = ViewBindings.findChildViewById(rootView, id);
      if (lottieConBg == null) {
        break missingId;
      }

      id = R.id.lottie_finger;
      LottieAnimationView lottieFinger = ViewBindings.findChildViewById(rootView, id);
      if (lottieFinger == null) {
        break missingId;
      }

      id = R.id.mode_bg;
      ImageView modeBg = ViewBindings.findChildViewById(rootView, id);
      if (modeBg == null) {
        break missingId;
      }

      // Like the drawer, the NavigationView may sit anywhere below the root, not only among its
      // direct children.
      id = R.id.navigation_drawer;
      NavigationView navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }

      id = R.id.route_bg;
      ImageView routeBg = ViewBindings.findChildViewById(rootView, id);
      if (routeBg == null) {
        break missingId;
      }

      id = R.id.speed_120;
      TextView speed120 = ViewBindings.findChildViewById(rootView, id);
      if (speed120 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_auto_select;
      TextView tvAutoSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoSelect == null) {
        break missingId;
      }

      id = R.id.tv_con_ip;
      TextView tvConIp = ViewBindings.findChildViewById(rootView, id);
      if (tvConIp == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_download_down;
      TextView tvDownloadDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadDown == null) {
        break missingId;
      }

      id = R.id.tv_download_top;
      TextView tvDownloadTop = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTop == null) {
        break missingId;
      }

      id = R.id.tv_mode_text;
      TextView tvModeText = ViewBindings.findChildViewById(rootView, id);
      if (tvModeText == null) {
        break missingId;
      }

      id = R.id.tv_ping_down;
      TextView tvPingDown = ViewBindings.findChildViewById(rootView, id);
      if (tvPingDown == null) {
        break missingId;
      }

      id = R.id.tv_ping_top;
      TextView tvPingTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPingTop == null) {
        break missingId;
      }

      id = R.id.tv_route_text;
      TextView tvRouteText = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteText == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // A Group is itself a View in the tree, so it is found by its own id like any other view and
      // is equally required.
      id = R.id.tv_timer_group;
      Group tvTimerGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerGroup == null) {
        break missingId;
      }

      id = R.id.tv_timer_hour;
      TextView tvTimerHour = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerHour == null) {
        break missingId;
      }

      id = R.id.tv_timer_m_1;
      TextView tvTimerM1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerM1 == null) {
        break missingId;
      }

      id = R.id.tv_timer_m_2;
      TextView tvTimerM2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerM2 == null) {
        break missingId;
      }

      id = R.id.tv_timer_min;
      TextView tvTimerMin = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerMin == null) {
        break missingId;
      }

      id = R.id.tv_timer_sec;
      TextView tvTimerSec = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerSec == null) {
        break missingId;
      }

      id = R.id.tv_upload_down;
      TextView tvUploadDown = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadDown == null) {
        break missingId;
      }

      id = R.id.tv_upload_top;
      TextView tvUploadTop = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTop == null) {
        break missingId;
      }

      // This is the last required lookup; only when it succeeds does control reach the constructor
      // call below.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the private
      // root field, so that field and layoutRoot hold the same object.
      return new ActivityMainBinding((FrameLayout) rootView, ad120, clRoot, drawerLayout,
          guideLine1, itemBg, ivCircleAlpha, ivCircleConnected, ivClientList, ivConnectAnimation,
          ivDown, ivEarth, ivEarthBg, ivFlag, ivModeFlag, ivMore, ivPing, ivRoute, ivStart,
          ivStatus, ivSu, ivUp, ivVip, layoutNativeAdContainer, layoutRoot, llDown, llPing, llUp,
          lottieConBg, lottieFinger, modeBg, navigationDrawer, routeBg, speed120, title,
          tvAutoSelect, tvConIp, tvContent, tvCountry, tvDownloadDown, tvDownloadTop, tvModeText,
          tvPingDown, tvPingTop, tvRouteText, tvTimer, tvTimerGroup, tvTimerHour, tvTimerM1,
          tvTimerM2, tvTimerMin, tvTimerSec, tvUploadDown, tvUploadTop, tvVersion);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string; for example, if ll_ping is absent, id equals R.id.ll_ping and the string ends with
    // id/ll_ping.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the absent view even though nothing null is dereferenced, and
    // bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
