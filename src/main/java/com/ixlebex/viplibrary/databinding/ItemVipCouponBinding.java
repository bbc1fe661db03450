/*
 * Gives typed access to the views of one item_vip_coupon row. inflate builds the row and passes
 * its root to bind. bind finds six required children by id, throwing NullPointerException with the
 * name of the first one missing, and otherwise stores them through the private constructor.
 */
package com.ixlebex.viplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.viplibrary.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemVipCouponBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, so it is a different view from the root.
   */
  @NonNull
  public final ConstraintLayout couponTopLayout;

  @NonNull
  public final LanguageTextView tvCouponBadge;

  @NonNull
  public final LanguageTextView tvCouponDes;

  @NonNull
  public final LanguageTextView tvCouponExpired;

  @NonNull
  public final LanguageTextView tvCouponPrice;

  @NonNull
  public final LanguageTextView tvCouponSymbol;

  /**
   * Reached only from bind, once every child has been found.
   */
  private ItemVipCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout couponTopLayout, @NonNull LanguageTextView tvCouponBadge,
      @NonNull LanguageTextView tvCouponDes, @NonNull LanguageTextView tvCouponExpired,
      @NonNull LanguageTextView tvCouponPrice, @NonNull LanguageTextView tvCouponSymbol) {
    this.rootView = rootView;
    this.couponTopLayout = couponTopLayout;
    this.tvCouponBadge = tvCouponBadge;
    this.tvCouponDes = tvCouponDes;
    this.tvCouponExpired = tvCouponExpired;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponSymbol = tvCouponSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done separately below, so bind
    // always receives the row root.
    View root = inflater.inflate(R.layout.item_vip_coupon, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipCouponBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is assigned before each lookup and left unchanged on a break. So if tv_coupon_des is
    // missing, the break leaves id equal to R.id.tv_coupon_des.
    missingId: {
      id = R.id.coupon_top_layout;
      ConstraintLayout couponTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponTopLayout == null) {
        break missingId;
      }

      id = R.id.tv_coupon_badge;
      LanguageTextView tvCouponBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponBadge == null) {
        break missingId;
      }

      id = R.id.tv_coupon_des;
      LanguageTextView tvCouponDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDes == null) {
        break missingId;
      }

      id = R.id.tv_coupon_expired;
      LanguageTextView tvCouponExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponExpired == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      LanguageTextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_coupon_symbol;
      LanguageTextView tvCouponSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponSymbol == null) {
        break missingId;
      }

      // The cast assumes the row root is a ConstraintLayout and throws ClassCastException
      // otherwise. It runs only after all six lookups pass.
      return new ItemVipCouponBinding((ConstraintLayout) rootView, couponTopLayout, tvCouponBadge,
          tvCouponDes, tvCouponExpired, tvCouponPrice, tvCouponSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the failed id, for example one ending in id/tv_coupon_des.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
