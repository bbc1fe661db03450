/*
 * Binds the two buttons of the dialog_goods_manager_pop layout, whose root must be a LinearLayout,
 * to non-null fields. inflate builds the layout and hands its root to bind. bind finds
 * goods_manager_btn and then type_manager_btn, and either returns a populated binding or throws
 * naming the first of them that is missing.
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

public final class DialogGoodsManagerPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LanguageTextView goodsManagerBtn;

  @NonNull
  public final LanguageTextView typeManagerBtn;

  private DialogGoodsManagerPopBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageTextView goodsManagerBtn, @NonNull LanguageTextView typeManagerBtn) {
    this.rootView = rootView;
    this.goodsManagerBtn = goodsManagerBtn;
    this.typeManagerBtn = typeManagerBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsManagerPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsManagerPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done here rather than by the inflater, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_goods_manager_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsManagerPopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.goods_manager_btn;
      LanguageTextView goodsManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (goodsManagerBtn == null) {
        break missingId;
      }

      id = R.id.type_manager_btn;
      LanguageTextView typeManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeManagerBtn == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a LinearLayout. A missing
      // button instead leaves the block with id set to that button's id.
      return new DialogGoodsManagerPopBinding((LinearLayout) rootView, goodsManagerBtn,
          typeManagerBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
