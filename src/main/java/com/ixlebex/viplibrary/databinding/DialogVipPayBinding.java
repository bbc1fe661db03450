/*
 * Holds typed references to the views of the dialog_vip_pay layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up every required child by id in a fixed order, throws NullPointerException
 * naming the first absent one, and otherwise passes them all to the private constructor. Every
 * field is final and set once, so a binding always describes the single tree it was built from,
 * and getRoot returns that tree's top ConstraintLayout.
 */
package com.ixlebex.viplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Instances come only from bind, so a caller holding one can use every public view field without a
 * null check.
 */
public final class DialogVipPayBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. It is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView btnPay;

  /**
   * Only the list widget is held here; no adapter or layout manager is assigned in this class.
   */
  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final RecyclerView fontList;

  @NonNull
  public final RecyclerView funcList;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final View topDivide;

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

  /**
   * A ConstraintLayout child found by id, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout vipPayLayout;

  /**
   * Private, so the null checks in bind are the only route to an instance and the constructor can
   * store its arguments without checking them.
   */
  private DialogVipPayBinding(@NonNull ConstraintLayout rootView, @NonNull LanguageTextView btnPay,
      @NonNull RecyclerView couponList, @NonNull RecyclerView fontList,
      @NonNull RecyclerView funcList, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView priceList, @NonNull View topDivide,
      @NonNull LanguageTextView tvAutopay, @NonNull LanguageTextView tvAutopayHints,
      @NonNull LanguageTextView tvCoupon, @NonNull LanguageTextView tvFont,
      @NonNull LanguageTextView tvFunc, @NonNull LanguageTextView tvPrivacy,
      @NonNull LanguageTextView tvPrivacyHint, @NonNull LanguageTextView tvTitle,
      @NonNull ConstraintLayout vipPayLayout) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.couponList = couponList;
    this.fontList = fontList;
    this.funcList = funcList;
    this.ivClose = ivClose;
    this.priceList = priceList;
    this.topDivide = topDivide;
    this.tvAutopay = tvAutopay;
    this.tvAutopayHints = tvAutopayHints;
    this.tvCoupon = tvCoupon;
    this.tvFont = tvFont;
    this.tvFunc = tvFunc;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyHint = tvPrivacyHint;
    this.tvTitle = tvTitle;
    this.vipPayLayout = vipPayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Attaching
    // is left to the next step, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_vip_pay, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipPayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed. For
    // example, if btn_pay is found but coupon_list is not, the break happens with id equal to
    // R.id.coupon_list.
    missingId: {
      id = R.id.btn_pay;
      LanguageTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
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

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.vip_pay_layout;
      ConstraintLayout vipPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipPayLayout == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The root must itself be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new DialogVipPayBinding((ConstraintLayout) rootView, btnPay, couponList, fontList,
          funcList, ivClose, priceList, topDivide, tvAutopay, tvAutopayHints, tvCoupon, tvFont,
          tvFunc, tvPrivacy, tvPrivacyHint, tvTitle, vipPayLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so the coupon_list case above reports a name
    // ending in id/coupon_list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
