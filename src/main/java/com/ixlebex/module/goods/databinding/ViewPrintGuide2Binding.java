/*
 * Gives typed access to the inflated view_print_guide_2 layout, whose root must be a LinearLayout.
 * inflate creates the view and passes it to bind, which wraps it.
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

/**
 * Binds view_print_guide_2, the print steps strip; its root is a LinearLayout with no views of its own.
 */
public final class ViewPrintGuide2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPrintGuide2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrintGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent still supplies layout params; attachToParent true
    // needs a non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.view_print_guide_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrintGuide2Binding bind(@NonNull View rootView) {
    // Checked at run time because @NonNull is not enforced, for example for Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the view is not a LinearLayout.
    return new ViewPrintGuide2Binding((LinearLayout) rootView);
  }
}
