/*
 * Turns the activity_vip layout into typed fields, using the same flow as the pay binding. inflate
 * builds the tree from the layout resource and hands the root to bind. bind checks each required
 * id in a fixed order and passes the found views to the private constructor. bind can also be used
 * alone on a tree built elsewhere. Each call creates an independent binding, and nothing is cached
 * between calls.
 */
package com.ixlebex.viplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.viplibrary.R;
import com.pelvalor.languagelibrary.LanguageTextView;

/**
 * Holds the root and one final reference for each id in activity_vip. All of them are set once in
 * the constructor, and bind refuses to build an instance unless every id is found.
 */
public final class ActivityVipBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final LanguageTextView btnCancelSubscribe;

  @NonNull
  public final LanguageTextView btnPay;

  @NonNull
  public final LanguageTextView btnRenew;

  /**
   * The four RecyclerView fields are found here but get no layout manager or adapter in this
   * class. They show no items until the caller sets both.
   */
  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final RecyclerView fontList;

  @NonNull
  public final RecyclerView funcList;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final RecyclerView priceList;

  /**
   * A plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View topDivide;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LanguageTextView tvAutopay;

  @NonNull
  public final LanguageTextView tvAutopayHints;

  @NonNull
  public final LanguageTextView tvCoupon;

  @NonNull
  public final LanguageTextView tvFont;

  @NonNull
  public final LanguageTextView tvFunc;

  @NonNull
  public final LanguageTextView tvPrivacy;

  @NonNull
  public final LanguageTextView tvPrivacyHint;

  @NonNull
  public final LanguageTextView tvTitle;

  @NonNull
  public final AppCompatImageView userAvatar;

  @NonNull
  public final ConstraintLayout userContainer;

  /**
   * Despite the name, this field is a LanguageTextView like the other text fields, not a numeric
   * value.
   */
  @NonNull
  public final LanguageTextView userId;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final LanguageTextView vipInfo;

  @NonNull
  public final ConstraintLayout vipPayLayout;

  @NonNull
  public final LanguageTextView vipStatus;

  /**
   * Private, so only bind creates instances, and it does so only once every argument has been
   * found.
   */
  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull LanguageTextView btnCancelSubscribe, @NonNull LanguageTextView btnPay,
      @NonNull LanguageTextView btnRenew, @NonNull RecyclerView couponList,
      @NonNull RecyclerView fontList, @NonNull RecyclerView funcList,
      @NonNull AppCompatImageView icBack, @NonNull RecyclerView priceList,
      @NonNull View topDivide, @NonNull ConstraintLayout topLayout, @NonNull LanguageTextView tvAutopay,
      @NonNull LanguageTextView tvAutopayHints, @NonNull LanguageTextView tvCoupon,
      @NonNull LanguageTextView tvFont, @NonNull LanguageTextView tvFunc,
      @NonNull LanguageTextView tvPrivacy, @NonNull LanguageTextView tvPrivacyHint,
      @NonNull LanguageTextView tvTitle, @NonNull AppCompatImageView userAvatar,
      @NonNull ConstraintLayout userContainer, @NonNull LanguageTextView userId,
      @NonNull ConstraintLayout userLayout, @NonNull LanguageTextView vipInfo,
      @NonNull ConstraintLayout vipPayLayout, @NonNull LanguageTextView vipStatus) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.btnCancelSubscribe = btnCancelSubscribe;
    this.btnPay = btnPay;
    this.btnRenew = btnRenew;
    this.couponList = couponList;
    this.fontList = fontList;
    this.funcList = funcList;
    this.icBack = icBack;
    this.priceList = priceList;
    this.topDivide = topDivide;
    this.topLayout = topLayout;
    this.tvAutopay = tvAutopay;
    this.tvAutopayHints = tvAutopayHints;
    this.tvCoupon = tvCoupon;
    this.tvFont = tvFont;
    this.tvFunc = tvFunc;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyHint = tvPrivacyHint;
    this.tvTitle = tvTitle;
    this.userAvatar = userAvatar;
    this.userContainer = userContainer;
    this.userId = userId;
    this.userLayout = userLayout;
    this.vipInfo = vipInfo;
    this.vipPayLayout = vipPayLayout;
    this.vipStatus = vipStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object every time, namely the one handed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until the
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only supplies LayoutParams. Attaching here
    // would make the inflater return the parent rather than the root that bind needs.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after the optional addView, so a missing id fails with the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block. Any failed lookup breaks out to the code that builds the error, and reaching
    // the return at the end skips that code.
    missingId: {
      // id is updated before each lookup so that after a break it names the view that was not
      // found. The first missing id in this sequence is the one reported, so if bottom_space and
      // vip_status are both gone, bottom_space is named.
      id = R.id.bottom_space;
      // The generic return is cast on assignment. A view with this id that is not a Space causes
      // ClassCastException rather than the missing-id error.
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btn_cancel_subscribe;
      LanguageTextView btnCancelSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      LanguageTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_renew;
      LanguageTextView btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.coupon_list;
      RecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.font_list;
      RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = R.id.func_list;
      RecyclerView funcList = ViewBindings.findChildViewById(rootView, id);
      if (funcList == null) {
        break missingId;
      }

      id = R.id.ic_back;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.price_list;
      RecyclerView priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.top_divide;
      View topDivide = ViewBindings.findChildViewById(rootView, id);
      if (topDivide == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_autopay;
      LanguageTextView tvAutopay = ViewBindings.findChildViewById(rootView, id);
      if (tvAutopay == null) {
        break missingId;
      }

      id = R.id.tv_autopay_hints;
      LanguageTextView tvAutopayHints = ViewBindings.findChildViewById(rootView, id);
      if (tvAutopayHints == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      LanguageTextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_font;
      LanguageTextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_func;
      LanguageTextView tvFunc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunc == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      LanguageTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_hint;
      LanguageTextView tvPrivacyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_container;
      ConstraintLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.user_id;
      LanguageTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_layout;
      ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.vip_info;
      LanguageTextView vipInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      id = R.id.vip_pay_layout;
      ConstraintLayout vipPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipPayLayout == null) {
        break missingId;
      }

      id = R.id.vip_status;
      LanguageTextView vipStatus = ViewBindings.findChildViewById(rootView, id);
      if (vipStatus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast is checked only after all child lookups
      // have passed.
      return new ActivityVipBinding((ConstraintLayout) rootView, bottomSpace, btnCancelSubscribe,
          btnPay, btnRenew, couponList, fontList, funcList, icBack, priceList, topDivide, topLayout,
          tvAutopay, tvAutopayHints, tvCoupon, tvFont, tvFunc, tvPrivacy, tvPrivacyHint, tvTitle,
          userAvatar, userContainer, userId, userLayout, vipInfo, vipPayLayout, vipStatus);
    }
    // getResourceName gives the package:type/entry name, so the message shows which id, such as
    // id/vip_status, was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch NullPointerException will also catch
    // this missing-view case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
