/*
 * Binds the dialog_goods_select layout, a ConstraintLayout root holding goods_select_rv, iv_close,
 * tv_title and an empty_layout view. inflate builds the layout and passes its root to bind, which
 * looks up each required id in order and throws naming the first one missing. The empty_layout
 * view is itself bound through LayoutGoodsEmptyBinding.bind, so this binding exposes that nested
 * binding object rather than a raw view.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class DialogGoodsSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the empty_layout view, so the views inside it are reached
   * through this object.
   */
  @NonNull
  public final LayoutGoodsEmptyBinding emptyLayout;

  @NonNull
  public final RecyclerView goodsSelectRv;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final LanguageTextView tvTitle;

  private DialogGoodsSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutGoodsEmptyBinding emptyLayout, @NonNull RecyclerView goodsSelectRv,
      @NonNull AppCompatImageButton ivClose, @NonNull LanguageTextView tvTitle) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.goodsSelectRv = goodsSelectRv;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_goods_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Runs only once empty_layout was found. The nested bind runs before goods_select_rv is
      // looked up, so any exception it throws comes before the checks on the views below.
      LayoutGoodsEmptyBinding binding_emptyLayout = LayoutGoodsEmptyBinding.bind(emptyLayout);

      id = R.id.goods_select_rv;
      RecyclerView goodsSelectRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsSelectRv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor receives the nested binding object, not the raw empty_layout view.
      return new DialogGoodsSelectBinding((ConstraintLayout) rootView, binding_emptyLayout,
          goodsSelectRv, ivClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
