/*
 * Gives typed access to the image and badge views of an item_vip_font row. inflate creates the row
 * and hands it to bind, which finds both children by id. If a child is absent, bind throws
 * NullPointerException with its resource name; otherwise it passes the views to the private
 * constructor.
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

public final class ItemVipFontBinding implements ViewBinding {
  /**
   * Root of the row; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFontImage;

  @NonNull
  public final LanguageTextView tvFontBadge;

  /**
   * Only bind creates instances, after both children are found.
   */
  private ItemVipFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFontImage, @NonNull LanguageTextView tvFontBadge) {
    this.rootView = rootView;
    this.ivFontImage = ivFontImage;
    this.tvFontBadge = tvFontBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipFontBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_vip_font, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipFontBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The image is checked before the badge, so a row missing both reports iv_font_image, the id
    // held when the first break fires.
    missingId: {
      id = R.id.iv_font_image;
      AppCompatImageView ivFontImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFontImage == null) {
        break missingId;
      }

      id = R.id.tv_font_badge;
      LanguageTextView tvFontBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFontBadge == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemVipFontBinding((ConstraintLayout) rootView, ivFontImage, tvFontBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of whichever id stopped the lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
