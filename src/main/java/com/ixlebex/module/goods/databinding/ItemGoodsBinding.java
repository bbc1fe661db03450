/*
 * Binds the item_goods layout: a ConstraintLayout root holding a delete image button and two
 * LanguageTextViews for name and price. inflate builds the view tree and hands it to bind. bind
 * looks each child up by id beneath the root and either returns a binding whose fields are all
 * non-null or throws naming the first id it could not find.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteBtn;

  @NonNull
  public final LanguageTextView nameTv;

  @NonNull
  public final LanguageTextView priceTv;

  private ItemGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteBtn, @NonNull LanguageTextView nameTv,
      @NonNull LanguageTextView priceTv) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. With attachToParent true,
    // the root is added to parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so breaking out leaves id holding the child that was
    // not found. Lookups run in the order delete_btn, name_tv, price_tv. For example, if both
    // name_tv and price_tv are absent, the error names name_tv.
    missingId: {
      id = R.id.delete_btn;
      AppCompatImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.name_tv;
      LanguageTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      LanguageTextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ItemGoodsBinding((ConstraintLayout) rootView, deleteBtn, nameTv, priceTv);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // message. The failure therefore surfaces when bind is called, not later when a field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
