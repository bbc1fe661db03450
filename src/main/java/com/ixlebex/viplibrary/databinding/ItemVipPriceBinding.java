/*
 * Gives typed access to the views of an item_vip_price row. Here the container field is the root
 * view itself, not a child found by id. inflate builds the row and passes it to bind, which casts
 * the root and then finds six text views by id. If a view is absent, bind throws
 * NullPointerException naming it; otherwise it builds the binding through the private constructor.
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

public final class ItemVipPriceBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot. It is the same object as priceContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from the root in bind, so changes made through it affect the view that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout priceContainer;

  @NonNull
  public final LanguageTextView tvBadge;

  @NonNull
  public final LanguageTextView tvConst;

  @NonNull
  public final LanguageTextView tvDiscountPer;

  @NonNull
  public final LanguageTextView tvPriceDiscount;

  @NonNull
  public final LanguageTextView tvPriceName;

  @NonNull
  public final LanguageTextView tvPriceSymbol;

  /**
   * Only bind calls this, passing the root twice: once as rootView and once as priceContainer.
   */
  private ItemVipPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout priceContainer, @NonNull LanguageTextView tvBadge,
      @NonNull LanguageTextView tvConst, @NonNull LanguageTextView tvDiscountPer,
      @NonNull LanguageTextView tvPriceDiscount, @NonNull LanguageTextView tvPriceName,
      @NonNull LanguageTextView tvPriceSymbol) {
    this.rootView = rootView;
    this.priceContainer = priceContainer;
    this.tvBadge = tvBadge;
    this.tvConst = tvConst;
    this.tvDiscountPer = tvDiscountPer;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvPriceName = tvPriceName;
    this.tvPriceSymbol = tvPriceSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is a separate step, so bind receives
    // the row root.
    View root = inflater.inflate(R.layout.item_vip_price, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPriceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any missing child can be reported.
      ConstraintLayout priceContainer = (ConstraintLayout) rootView;

      // From here on, id is set before each lookup. So if tv_const is missing, the break leaves id
      // equal to R.id.tv_const.
      id = R.id.tv_badge;
      LanguageTextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_const;
      LanguageTextView tvConst = ViewBindings.findChildViewById(rootView, id);
      if (tvConst == null) {
        break missingId;
      }

      id = R.id.tv_discount_per;
      LanguageTextView tvDiscountPer = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPer == null) {
        break missingId;
      }

      id = R.id.tv_price_discount;
      LanguageTextView tvPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_price_name;
      LanguageTextView tvPriceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceName == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      LanguageTextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      // The repeated cast cannot fail at this point, because the same cast at the start of bind
      // has already succeeded.
      return new ItemVipPriceBinding((ConstraintLayout) rootView, priceContainer, tvBadge, tvConst,
          tvDiscountPer, tvPriceDiscount, tvPriceName, tvPriceSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failed id by resource name, for example one ending in id/tv_const.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
