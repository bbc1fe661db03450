/*
 * Wraps the item_top_name layout, whose root is itself a LanguageTextView. bind therefore does no
 * lookups: it casts the root and uses that one view as both rootView and nameTv.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

@SuppressWarnings("unused")
public final class ItemTopNameBinding implements ViewBinding {
  @NonNull
  private final LanguageTextView rootView;

  /**
   * The same object as rootView, since the layout has no child to search for.
   */
  @NonNull
  public final LanguageTextView nameTv;

  private ItemTopNameBinding(@NonNull LanguageTextView rootView, @NonNull LanguageTextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LanguageTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNameBinding bind(@NonNull View rootView) {
    // This check exists because bind does no lookup that would fail first. A null root yields a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    LanguageTextView nameTv = (LanguageTextView) rootView;

    return new ItemTopNameBinding((LanguageTextView) rootView, nameTv);
  }
}
