/*
 * Binds item_goods_type, a ConstraintLayout row with an indicator view and a type label. inflate
 * builds the row and bind finds the two children by id. typeContainer is the root itself, so the
 * binding holds the root under two names. bind throws naming the child if either lookup fails.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a bare View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View indicatorV;

  @NonNull
  public final ConstraintLayout typeContainer;

  @NonNull
  public final LanguageTextView typeTv;

  private ItemGoodsTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View indicatorV,
      @NonNull ConstraintLayout typeContainer, @NonNull LanguageTextView typeTv) {
    this.rootView = rootView;
    this.indicatorV = indicatorV;
    this.typeContainer = typeContainer;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching takes layout parameters from parent. When
    // attachToParent is true, the root is added here, so parent must be non-null.
    View root = inflater.inflate(R.layout.item_goods_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so a break leaves id naming the missing child. indicator_v
    // is checked before type_tv, and when both are absent the error names indicator_v.
    missingId: {
      id = R.id.indicator_v;
      View indicatorV = ViewBindings.findChildViewById(rootView, id);
      if (indicatorV == null) {
        break missingId;
      }

      // This is a cast of the root rather than a child search, so it cannot take the missing-view
      // path. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout typeContainer = (ConstraintLayout) rootView;

      id = R.id.type_tv;
      LanguageTextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      return new ItemGoodsTypeBinding((ConstraintLayout) rootView, indicatorV, typeContainer,
          typeTv);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
