/*
 * Binds a dialog layout with a title, a divider, a list and two image buttons under a
 * ConstraintLayout root. inflate builds the tree from dialog_goods_add_type and passes its root to
 * bind. bind looks up five child ids in a fixed order and builds the binding only when all are
 * present. The first lookup that returns null ends the search and is reported as a
 * NullPointerException carrying that view's resource name, so no binding is returned with a null
 * field.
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

public final class DialogGoodsAddTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * It is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divideV;

  /**
   * The binding supplies this list view but sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView goodsSelectRv;

  @NonNull
  public final AppCompatImageButton ivChoose;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final LanguageTextView tvTitle;

  /**
   * The constructor is private; bind is its sole caller and passes only views it has checked
   * against null.
   */
  private DialogGoodsAddTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View divideV,
      @NonNull RecyclerView goodsSelectRv, @NonNull AppCompatImageButton ivChoose,
      @NonNull AppCompatImageButton ivClose, @NonNull LanguageTextView tvTitle) {
    this.rootView = rootView;
    this.divideV = divideV;
    this.goodsSelectRv = goodsSelectRv;
    this.ivChoose = ivChoose;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsAddTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's XML layout params, so a caller that later
    // adds getRoot() to a container supplies params there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsAddTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the ConstraintLayout itself rather than
    // the parent; attaching happens below by hand.
    View root = inflater.inflate(R.layout.dialog_goods_add_type, parent, false);
    // When this is true, parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsAddTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divide_v;
      // Each lookup searches only below rootView, so an id placed on the root element itself would
      // not be found and would be reported as missing.
      View divideV = ViewBindings.findChildViewById(rootView, id);
      if (divideV == null) {
        break missingId;
      }

      id = R.id.goods_select_rv;
      RecyclerView goodsSelectRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsSelectRv == null) {
        break missingId;
      }

      id = R.id.iv_choose;
      AppCompatImageButton ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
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

      // This is reached after all five ids resolve; the cast assumes the root element is a
      // ConstraintLayout.
      return new DialogGoodsAddTypeBinding((ConstraintLayout) rootView, divideV, goodsSelectRv,
          ivChoose, ivClose, tvTitle);
    }
    // This runs only after a break, with id set to the lookup that returned null. For example, a
    // layout with the first three views but lacking iv_close reports iv_close, and tv_title is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
