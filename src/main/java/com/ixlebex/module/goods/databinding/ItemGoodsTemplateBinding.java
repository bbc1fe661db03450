/*
 * Binds item_goods_template, a LinearLayout item showing a thumbnail, several tag and icon images,
 * a name row, and size and page text. inflate produces the view tree and bind resolves the eight
 * children by id beneath the root. itemLayout is the root itself, not a child. bind either returns
 * a binding with every field set or throws naming the first child it could not find.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsTemplateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It holds the same LinearLayout as itemLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView ivGoodsTag;

  @NonNull
  public final ImageView ivTempIcon;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final LinearLayout llName;

  /**
   * tvExcelPage is a plain TextView, unlike tvName and tvSize, which are LanguageTextViews. The
   * lookup below asks for that type accordingly.
   */
  @NonNull
  public final TextView tvExcelPage;

  @NonNull
  public final LanguageTextView tvName;

  @NonNull
  public final LanguageTextView tvSize;

  private ItemGoodsTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull ImageView ivGoodsTag,
      @NonNull ImageView ivTempIcon, @NonNull ImageView ivThumb, @NonNull ImageView ivVipTag,
      @NonNull LinearLayout llName, @NonNull TextView tvExcelPage, @NonNull LanguageTextView tvName,
      @NonNull LanguageTextView tvSize) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivGoodsTag = ivGoodsTag;
    this.ivTempIcon = ivTempIcon;
    this.ivThumb = ivThumb;
    this.ivVipTag = ivVipTag;
    this.llName = llName;
    this.tvExcelPage = tvExcelPage;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without the view being attached. With attachToParent
    // true, the view is added afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_goods_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so breaking out leaves id set to the first missing child.
    // The order is ivGoodsTag, ivTempIcon, ivThumb, ivVipTag, llName, tvExcelPage, tvName, tvSize.
    // For example, if ivThumb and tvSize are both absent, ivThumb is the one reported.
    missingId: {
      // This is a cast, not a lookup, so itemLayout can never trigger the missing-view path. A
      // root that is not a LinearLayout throws ClassCastException here, before any child is
      // searched.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.ivGoodsTag;
      ImageView ivGoodsTag = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodsTag == null) {
        break missingId;
      }

      id = R.id.ivTempIcon;
      ImageView ivTempIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTempIcon == null) {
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

      id = R.id.tvExcelPage;
      TextView tvExcelPage = ViewBindings.findChildViewById(rootView, id);
      if (tvExcelPage == null) {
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

      // Constructor arguments follow the field order. Because of that, the root appears twice, as
      // rootView and as itemLayout.
      return new ItemGoodsTemplateBinding((LinearLayout) rootView, itemLayout, ivGoodsTag,
          ivTempIcon, ivThumb, ivVipTag, llName, tvExcelPage, tvName, tvSize);
    }
    // Resolves the id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
