/*
 * Binds item_goods_list_simple, a ConstraintLayout row with name, norm and price text views and a
 * check image. inflate creates the row and passes it to bind, which resolves the children by id.
 * itemLayout is not a separate child: it is the root itself, so changes made through itemLayout
 * and getRoot affect the same view. Any missing child makes bind throw instead of returning a
 * partly filled binding.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsListSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView goodsNameTv;

  @NonNull
  public final LanguageTextView goodsNormTv;

  @NonNull
  public final LanguageTextView goodsPriceTv;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final AppCompatImageView ivCheck;

  private ItemGoodsListSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView goodsNameTv, @NonNull LanguageTextView goodsNormTv,
      @NonNull LanguageTextView goodsPriceTv, @NonNull ConstraintLayout itemLayout,
      @NonNull AppCompatImageView ivCheck) {
    this.rootView = rootView;
    this.goodsNameTv = goodsNameTv;
    this.goodsNormTv = goodsNormTv;
    this.goodsPriceTv = goodsPriceTv;
    this.itemLayout = itemLayout;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsListSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsListSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters while inflating. If attachToParent is true, the
    // row is added to parent here, which then must be non-null.
    View root = inflater.inflate(R.layout.item_goods_list_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsListSimpleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup so that the code after this block can report which child was
    // missing. Lookups go goods_name_tv, goods_norm_tv, goods_price_tv, iv_check, and the first
    // one absent in that order is the one reported.
    missingId: {
      id = R.id.goods_name_tv;
      LanguageTextView goodsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameTv == null) {
        break missingId;
      }

      id = R.id.goods_norm_tv;
      LanguageTextView goodsNormTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNormTv == null) {
        break missingId;
      }

      id = R.id.goods_price_tv;
      LanguageTextView goodsPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsPriceTv == null) {
        break missingId;
      }

      // itemLayout needs no lookup because it is the root view cast to ConstraintLayout. It cannot
      // be missing, and it fails only with ClassCastException if the root has another type.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.iv_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // Only reached when all four lookups found their views. The root is passed twice, once as
      // rootView and once as itemLayout.
      return new ItemGoodsListSimpleBinding((ConstraintLayout) rootView, goodsNameTv, goodsNormTv,
          goodsPriceTv, itemLayout, ivCheck);
    }
    // The numeric id from the last assignment before the break is converted to its resource name,
    // so the message shows which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
