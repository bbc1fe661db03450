/*
 * Turns the activity_ixlebex_pay layout into typed fields. Control runs from inflate, which builds
 * the view tree from the layout resource, into bind, which looks up each required id below the
 * root and passes the found views to the private constructor. bind can also be called on its own
 * with a root that was inflated elsewhere. Instances share no state: each call to inflate or bind
 * returns a new binding over the views it was given.
 */
package com.ixlebex.viplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.viplibrary.R;
import com.pelvalor.languagelibrary.LanguageCheckBox;
import com.pelvalor.languagelibrary.LanguageTextView;

/**
 * Holds the root and one reference to each view with an id in activity_ixlebex_pay. Every field is
 * filled once, by bind, and never reassigned, so removing or renaming one of these ids in the
 * layout makes bind throw rather than leave a null field.
 */
public final class ActivityIxlebexPayBinding implements ViewBinding {
  /**
   * The exact view that was passed to bind, cast to ConstraintLayout. It is private and is only
   * reachable through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView btnPay;

  @NonNull
  public final LanguageTextView btnPaySuccess;

  @NonNull
  public final LanguageCheckBox cbWx;

  @NonNull
  public final LanguageCheckBox cbZfb;

  /**
   * The three Group fields are ConstraintLayout helpers that refer to other views. This class only
   * stores them and changes no state on them.
   */
  @NonNull
  public final Group groupPay;

  @NonNull
  public final Group groupPaySuccess;

  @NonNull
  public final Group groupWx;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final AppCompatImageView ivPaySuccess;

  @NonNull
  public final AppCompatImageView ivWx;

  @NonNull
  public final AppCompatImageView ivZfb;

  /**
   * Typed as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View mDivider;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LanguageTextView tvPaySuccessHints;

  @NonNull
  public final LanguageTextView tvPaySuccessTitle;

  @NonNull
  public final LanguageTextView tvPrice;

  @NonNull
  public final LanguageTextView tvPriceHint;

  @NonNull
  public final LanguageTextView tvPriceSymbol;

  @NonNull
  public final LanguageTextView tvSelect;

  @NonNull
  public final LanguageTextView tvTitle;

  @NonNull
  public final LanguageTextView tvWx;

  @NonNull
  public final LanguageTextView tvZfb;

  @NonNull
  public final LanguageTextView tvZfbHints;

  /**
   * Private, so bind is the only way to create an instance. bind calls it only after every lookup
   * has returned non-null, which is what keeps the NonNull annotations true.
   */
  private ActivityIxlebexPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView btnPay, @NonNull LanguageTextView btnPaySuccess,
      @NonNull LanguageCheckBox cbWx, @NonNull LanguageCheckBox cbZfb, @NonNull Group groupPay,
      @NonNull Group groupPaySuccess, @NonNull Group groupWx, @NonNull AppCompatImageView icBack,
      @NonNull AppCompatImageView ivPaySuccess, @NonNull AppCompatImageView ivWx,
      @NonNull AppCompatImageView ivZfb, @NonNull View mDivider,
      @NonNull ConstraintLayout payLayout, @NonNull ConstraintLayout topLayout,
      @NonNull LanguageTextView tvPaySuccessHints, @NonNull LanguageTextView tvPaySuccessTitle,
      @NonNull LanguageTextView tvPrice, @NonNull LanguageTextView tvPriceHint,
      @NonNull LanguageTextView tvPriceSymbol, @NonNull LanguageTextView tvSelect,
      @NonNull LanguageTextView tvTitle, @NonNull LanguageTextView tvWx,
      @NonNull LanguageTextView tvZfb, @NonNull LanguageTextView tvZfbHints) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnPaySuccess = btnPaySuccess;
    this.cbWx = cbWx;
    this.cbZfb = cbZfb;
    this.groupPay = groupPay;
    this.groupPaySuccess = groupPaySuccess;
    this.groupWx = groupWx;
    this.icBack = icBack;
    this.ivPaySuccess = ivPaySuccess;
    this.ivWx = ivWx;
    this.ivZfb = ivZfb;
    this.mDivider = mDivider;
    this.payLayout = payLayout;
    this.topLayout = topLayout;
    this.tvPaySuccessHints = tvPaySuccessHints;
    this.tvPaySuccessTitle = tvPaySuccessTitle;
    this.tvPrice = tvPrice;
    this.tvPriceHint = tvPriceHint;
    this.tvPriceSymbol = tvPriceSymbol;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.tvWx = tvWx;
    this.tvZfb = tvZfb;
    this.tvZfbHints = tvZfbHints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call: the root that bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityIxlebexPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes in the XML are not applied until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIxlebexPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. The parent
    // is then used only to build LayoutParams. If the inflater attached the view itself, it would
    // return the parent rather than the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_ixlebex_pay, parent, false);
    // When attachToParent is true, parent must be non-null. With a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. If an id is missing, the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityIxlebexPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block. Each lookup that succeeds falls through to the next one. The first null
    // breaks out to the throw below, and only the return at the end of the block avoids that
    // throw.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. The
      // lookups run in a fixed order, so the earliest missing view is the one reported: if
      // tv_price and tv_title are both missing, tv_price is named.
      id = R.id.btn_pay;
      // findChildViewById is generic. If a view with this id exists but is not a LanguageTextView,
      // the assignment throws ClassCastException instead of taking the missing-id path.
      LanguageTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_pay_success;
      LanguageTextView btnPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnPaySuccess == null) {
        break missingId;
      }

      id = R.id.cb_wx;
      LanguageCheckBox cbWx = ViewBindings.findChildViewById(rootView, id);
      if (cbWx == null) {
        break missingId;
      }

      id = R.id.cb_zfb;
      LanguageCheckBox cbZfb = ViewBindings.findChildViewById(rootView, id);
      if (cbZfb == null) {
        break missingId;
      }

      id = R.id.group_pay;
      Group groupPay = ViewBindings.findChildViewById(rootView, id);
      if (groupPay == null) {
        break missingId;
      }

      id = R.id.group_pay_success;
      Group groupPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (groupPaySuccess == null) {
        break missingId;
      }

      id = R.id.group_wx;
      Group groupWx = ViewBindings.findChildViewById(rootView, id);
      if (groupWx == null) {
        break missingId;
      }

      id = R.id.ic_back;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.iv_pay_success;
      AppCompatImageView ivPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivPaySuccess == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      AppCompatImageView ivWx = ViewBindings.findChildViewById(rootView, id);
      if (ivWx == null) {
        break missingId;
      }

      id = R.id.iv_zfb;
      AppCompatImageView ivZfb = ViewBindings.findChildViewById(rootView, id);
      if (ivZfb == null) {
        break missingId;
      }

      id = R.id.m_divider;
      View mDivider = ViewBindings.findChildViewById(rootView, id);
      if (mDivider == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_pay_success_hints;
      LanguageTextView tvPaySuccessHints = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySuccessHints == null) {
        break missingId;
      }

      id = R.id.tv_pay_success_title;
      LanguageTextView tvPaySuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySuccessTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      LanguageTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_hint;
      LanguageTextView tvPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHint == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      LanguageTextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_select;
      LanguageTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      LanguageTextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      id = R.id.tv_zfb;
      LanguageTextView tvZfb = ViewBindings.findChildViewById(rootView, id);
      if (tvZfb == null) {
        break missingId;
      }

      id = R.id.tv_zfb_hints;
      LanguageTextView tvZfbHints = ViewBindings.findChildViewById(rootView, id);
      if (tvZfbHints == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. It is checked only
      // after every child lookup has succeeded.
      return new ActivityIxlebexPayBinding((ConstraintLayout) rootView, btnPay, btnPaySuccess,
          cbWx, cbZfb, groupPay, groupPaySuccess, groupWx, icBack, ivPaySuccess, ivWx, ivZfb,
          mDivider, payLayout, topLayout, tvPaySuccessHints, tvPaySuccessTitle, tvPrice,
          tvPriceHint, tvPriceSymbol, tvSelect, tvTitle, tvWx, tvZfb, tvZfbHints);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // id/btn_pay_success.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced, so a caller
    // that catches NullPointerException will also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
