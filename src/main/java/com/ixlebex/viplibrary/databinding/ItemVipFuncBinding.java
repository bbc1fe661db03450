/*
 * Gives typed access to the image, name and description views of an item_vip_func row. inflate
 * builds the row and calls bind. bind looks up the three children by id in order, throws
 * NullPointerException naming the first missing one, and otherwise builds the binding through the
 * private constructor.
 */
package com.ixlebex.viplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.viplibrary.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemVipFuncBinding implements ViewBinding {
  /**
   * Root view of the row, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFuncImage;

  @NonNull
  public final LanguageTextView tvFuncDes;

  @NonNull
  public final LanguageTextView tvFuncName;

  /**
   * Private; bind is the only caller and has already checked all three views.
   */
  private ItemVipFuncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFuncImage, @NonNull LanguageTextView tvFuncDes,
      @NonNull LanguageTextView tvFuncName) {
    this.rootView = rootView;
    this.ivFuncImage = ivFuncImage;
    this.tvFuncDes = tvFuncDes;
    this.tvFuncName = tvFuncName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipFuncBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is handled below, so bind sees the row
    // root.
    View root = inflater.inflate(R.layout.item_vip_func, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipFuncBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run image, description, name. For example, if only tv_func_name is missing, the
    // break leaves id equal to R.id.tv_func_name.
    missingId: {
      id = R.id.iv_func_image;
      AppCompatImageView ivFuncImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFuncImage == null) {
        break missingId;
      }

      id = R.id.tv_func_des;
      LanguageTextView tvFuncDes = ViewBindings.findChildViewById(rootView, id);
      if (tvFuncDes == null) {
        break missingId;
      }

      id = R.id.tv_func_name;
      LanguageTextView tvFuncName = ViewBindings.findChildViewById(rootView, id);
      if (tvFuncName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the row root has another type,
      // and is reached only after all three lookups succeed.
      return new ItemVipFuncBinding((ConstraintLayout) rootView, ivFuncImage, tvFuncDes, tvFuncName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
