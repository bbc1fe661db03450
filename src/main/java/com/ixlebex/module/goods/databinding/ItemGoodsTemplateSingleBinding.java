/*
 * Binds item_goods_template_single, a ConstraintLayout item with a thumbnail, tag images, a name
 * row, size text, and a selection background and tag image inside a top frame. inflate creates the
 * view and bind resolves the eight children by id. itemLayout is the root itself. Unlike
 * item_goods_template, this item uses a ConstraintLayout root, has no template icon or page text,
 * and adds the select_bg, select_tag_iv and top_layout views.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsTemplateSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivGoodsTag;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final LinearLayout llName;

  /**
   * selectBg is looked up as an AppCompatImageView, while the other images, selectTagIv included,
   * are plain ImageViews.
   */
  @NonNull
  public final AppCompatImageView selectBg;

  @NonNull
  public final ImageView selectTagIv;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final LanguageTextView tvName;

  @NonNull
  public final LanguageTextView tvSize;

  private ItemGoodsTemplateSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView ivGoodsTag,
      @NonNull ImageView ivThumb, @NonNull ImageView ivVipTag, @NonNull LinearLayout llName,
      @NonNull AppCompatImageView selectBg, @NonNull ImageView selectTagIv,
      @NonNull FrameLayout topLayout, @NonNull LanguageTextView tvName,
      @NonNull LanguageTextView tvSize) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivGoodsTag = ivGoodsTag;
    this.ivThumb = ivThumb;
    this.ivVipTag = ivVipTag;
    this.llName = llName;
    this.selectBg = selectBg;
    this.selectTagIv = selectTagIv;
    this.topLayout = topLayout;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsTemplateSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsTemplateSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. Attaching happens here when
    // requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_goods_template_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsTemplateSingleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so the code after this block knows which child was
    // missing. The lookup order is ivGoodsTag, ivThumb, ivVipTag, llName, select_bg,
    // select_tag_iv, top_layout, tvName, tvSize. The earliest absent child in that order is the
    // one named in the error.
    missingId: {
      // itemLayout comes from casting the root, so it is never searched for and never missing. A
      // root of another type fails with ClassCastException before any lookup runs.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.ivGoodsTag;
      ImageView ivGoodsTag = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodsTag == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivVipTag;
      ImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.select_bg;
      AppCompatImageView selectBg = ViewBindings.findChildViewById(rootView, id);
      if (selectBg == null) {
        break missingId;
      }

      id = R.id.select_tag_iv;
      ImageView selectTagIv = ViewBindings.findChildViewById(rootView, id);
      if (selectTagIv == null) {
        break missingId;
      }

      id = R.id.top_layout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvName;
      LanguageTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      LanguageTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Runs only after every lookup returned a view. Arguments match the field order, with the
      // root passed as both rootView and itemLayout.
      return new ItemGoodsTemplateSingleBinding((ConstraintLayout) rootView, itemLayout, ivGoodsTag,
          ivThumb, ivVipTag, llName, selectBg, selectTagIv, topLayout, tvName, tvSize);
    }
    // Converts the id recorded before the failed lookup into its resource name, so the exception
    // says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
