/*
 * Binds item_right_name, whose whole layout is a single LanguageTextView. rootView and nameTv
 * therefore hold the same view. bind performs no child lookup: it checks the argument for null,
 * casts it and wraps it.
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

public final class ItemRightNameBinding implements ViewBinding {
  @NonNull
  private final LanguageTextView rootView;

  @NonNull
  public final LanguageTextView nameTv;

  private ItemRightNameBinding(@NonNull LanguageTextView rootView,
      @NonNull LanguageTextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LanguageTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRightNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRightNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters while inflating. Passing attachToParent true
    // makes this add the view to parent, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_right_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRightNameBinding bind(@NonNull View rootView) {
    // This is the only validation, since there are no child ids to search for and report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // nameTv is the root itself. A root of any other type fails here with ClassCastException
    // rather than with the missing-view error the other bindings use.
    LanguageTextView nameTv = (LanguageTextView) rootView;

    return new ItemRightNameBinding((LanguageTextView) rootView, nameTv);
  }
}
