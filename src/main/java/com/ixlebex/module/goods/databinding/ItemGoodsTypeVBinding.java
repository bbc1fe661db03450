/*
 * Binds item_goods_type_v, a ConstraintLayout row with a delete image, an add image and a name
 * label. inflate creates the row and passes it to bind, which finds all three children by id
 * beneath the root. None of the fields aliases the root, so all three must exist as children of
 * the layout. A missing one makes bind throw instead of returning.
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

public final class ItemGoodsTypeVBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteBtn;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final LanguageTextView nameTv;

  private ItemGoodsTypeVBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteBtn, @NonNull AppCompatImageView ivAdd,
      @NonNull LanguageTextView nameTv) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.ivAdd = ivAdd;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsTypeVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsTypeVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true, the row is then added
    // to parent, which must not be null.
    View root = inflater.inflate(R.layout.item_goods_type_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsTypeVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Storing id before each search lets the code after the block name the missing child. The
    // order is delete_btn, iv_add, name_tv, so a layout lacking both iv_add and name_tv is
    // reported as missing iv_add.
    missingId: {
      id = R.id.delete_btn;
      AppCompatImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.name_tv;
      LanguageTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Reached only if all three children were found. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ItemGoodsTypeVBinding((ConstraintLayout) rootView, deleteBtn, ivAdd, nameTv);
    }
    // getResourceName maps the numeric id left by the break to its resource name, so the error
    // points at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
