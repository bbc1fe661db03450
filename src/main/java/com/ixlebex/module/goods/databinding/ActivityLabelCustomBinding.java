/*
 * Binds a layout whose only content is its root FrameLayout. bind does no child lookup and exposes
 * that root both through getRoot and as fragmentLabelCustom.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlebex.module.goods.R;

public final class ActivityLabelCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, not a child of it, so both references point to one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout fragmentLabelCustom;

  private ActivityLabelCustomBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentLabelCustom) {
    this.rootView = rootView;
    this.fragmentLabelCustom = fragmentLabelCustom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the returned view is the layout's root; adding it to
    // a non-null parent is then done by hand.
    View root = inflater.inflate(R.layout.activity_label_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelCustomBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since there is no child id to look up. A null root stops
    // here with the message rootView instead of reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentLabelCustom = (FrameLayout) rootView;

    return new ActivityLabelCustomBinding((FrameLayout) rootView, fragmentLabelCustom);
  }
}
