/*
 * Holds typed references to the views of the dialog_vip_renew layout, a smaller set than the pay
 * dialog with no coupon, font or function lists. inflate builds the tree and calls bind. bind
 * finds each of nine required children by id, stops with a NullPointerException naming the first
 * one absent, and otherwise builds the binding through the private constructor. The root view and
 * children are fixed at construction and never replaced.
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

public final class DialogVipRenewBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView btnPay;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The single list in this layout; the binding holds it without configuring it.
   */
  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final View topDivide;

  @NonNull
  public final LanguageTextView tvAutopay;

  @NonNull
  public final LanguageTextView tvAutopayHints;

  @NonNull
  public final LanguageTextView tvPrivacy;

  @NonNull
  public final LanguageTextView tvPrivacyHint;

  @NonNull
  public final LanguageTextView tvTitle;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private DialogVipRenewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView btnPay, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView priceList, @NonNull View topDivide,
      @NonNull LanguageTextView tvAutopay, @NonNull LanguageTextView tvAutopayHints,
      @NonNull LanguageTextView tvPrivacy, @NonNull LanguageTextView tvPrivacyHint,
      @NonNull LanguageTextView tvTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivClose = ivClose;
    this.priceList = priceList;
    this.topDivide = topDivide;
    this.tvAutopay = tvAutopay;
    this.tvAutopayHints = tvAutopayHints;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyHint = tvPrivacyHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipRenewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root stays detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. Attaching happens separately
    // below, so bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_vip_renew, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipRenewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is updated before each lookup, so after a break it still holds the failing id. For
    // example, a layout lacking top_divide breaks there, with id set to R.id.top_divide.
    missingId: {
      id = R.id.btn_pay;
      LanguageTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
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

      // The root cast runs only once all nine children are found. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogVipRenewBinding((ConstraintLayout) rootView, btnPay, ivClose, priceList,
          topDivide, tvAutopay, tvAutopayHints, tvPrivacy, tvPrivacyHint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Turns the id into its resource name, so the top_divide case reports a name ending in
    // id/top_divide.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
