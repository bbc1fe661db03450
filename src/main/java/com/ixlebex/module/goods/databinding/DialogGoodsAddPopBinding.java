/*
 * Binds a small pop-up layout holding three text buttons under a LinearLayout root. inflate
 * creates the view tree and hands its root to bind. bind checks the ids import_btn, input_btn and
 * scan_btn in that order. It either returns a binding holding all three or throws a
 * NullPointerException naming the first id not found.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class DialogGoodsAddPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LanguageTextView importBtn;

  @NonNull
  public final LanguageTextView inputBtn;

  @NonNull
  public final LanguageTextView scanBtn;

  /**
   * The constructor is private, so every instance comes from bind after all three lookups have
   * succeeded.
   */
  private DialogGoodsAddPopBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageTextView importBtn, @NonNull LanguageTextView inputBtn,
      @NonNull LanguageTextView scanBtn) {
    this.rootView = rootView;
    this.importBtn = importBtn;
    this.inputBtn = inputBtn;
    this.scanBtn = scanBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsAddPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsAddPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the LinearLayout itself. When
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_goods_add_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsAddPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.import_btn;
      // The search covers only views below rootView, so these ids must sit on children of the
      // root, not on the root element itself.
      LanguageTextView importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.input_btn;
      LanguageTextView inputBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputBtn == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      LanguageTextView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here even though every child was found.
      return new DialogGoodsAddPopBinding((LinearLayout) rootView, importBtn, inputBtn, scanBtn);
    }
    // If scan_btn alone is absent, id still holds R.id.scan_btn from its last assignment, and that
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
