/*
 * Binds the dialog_user_goods_category layout, whose root must be a ConstraintLayout, to six
 * non-null view fields, including the RecyclerView rv_category and the nested ConstraintLayout
 * add_layout. inflate builds the layout and passes the root to bind. bind looks up add_layout,
 * btn_next, iv_close, rv_category, tv_title and tv_title_tips in that order. It either returns the
 * populated binding or throws a NullPointerException whose message names the first missing id.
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

public final class DialogUserGoodsCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addLayout;

  @NonNull
  public final LanguageTextView btnNext;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final LanguageTextView tvTitle;

  @NonNull
  public final LanguageTextView tvTitleTips;

  /**
   * Private and called only from bind once all six views are found. tvTitle and tvTitleTips share
   * a type and sit next to each other, so swapping them in the call would compile but bind the
   * wrong views.
   */
  private DialogUserGoodsCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addLayout, @NonNull LanguageTextView btnNext,
      @NonNull AppCompatImageButton ivClose, @NonNull RecyclerView rvCategory,
      @NonNull LanguageTextView tvTitle, @NonNull LanguageTextView tvTitleTips) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.btnNext = btnNext;
    this.ivClose = ivClose;
    this.rvCategory = rvCategory;
    this.tvTitle = tvTitle;
    this.tvTitleTips = tvTitleTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserGoodsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, the addView call below throws. With false, parent
   * only informs the layout parameters the inflater builds for the root.
   */
  @NonNull
  public static DialogUserGoodsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_goods_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserGoodsCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Example: if rv_category is absent, the first three lookups succeed and id becomes
      // R.id.rv_category. The null result breaks out of the block, and the exception message ends
      // with id/rv_category; tv_title and tv_title_tips are never checked.
      id = R.id.add_layout;
      ConstraintLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LanguageTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_tips;
      LanguageTextView tvTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTips == null) {
        break missingId;
      }

      return new DialogUserGoodsCategoryBinding((ConstraintLayout) rootView, addLayout, btnNext,
          ivClose, rvCategory, tvTitle, tvTitleTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
