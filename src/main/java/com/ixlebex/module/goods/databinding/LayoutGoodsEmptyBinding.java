/*
 * Wraps layout_goods_empty, whose root is a LinearLayout and which binds no children. bind only
 * checks the root for null, casts it, and exposes that one view as both rootView and emptyRoot.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlebex.module.goods.R;

@SuppressWarnings("unused")
public final class LayoutGoodsEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout emptyRoot;

  private LayoutGoodsEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyRoot) {
    this.rootView = rootView;
    this.emptyRoot = emptyRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoodsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoodsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_goods_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoodsEmptyBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout emptyRoot = (LinearLayout) rootView;

    return new LayoutGoodsEmptyBinding((LinearLayout) rootView, emptyRoot);
  }
}
