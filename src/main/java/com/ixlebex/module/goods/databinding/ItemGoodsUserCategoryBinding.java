/*
 * Binds item_goods_user_category, a LinearLayout root containing a ConstraintLayout block with an
 * icon and a name label. inflate builds the item and bind resolves the three children by id. Here
 * cgLayout is a separate child found by lookup, not the root. bind either returns with every field
 * set or throws naming the first missing id.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class ItemGoodsUserCategoryBinding implements ViewBinding {
  /**
   * This root is a LinearLayout, while cgLayout is a ConstraintLayout child. The two refer to
   * different views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cgLayout;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LanguageTextView tvName;

  private ItemGoodsUserCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cgLayout, @NonNull AppCompatImageView ivIcon,
      @NonNull LanguageTextView tvName) {
    this.rootView = rootView;
    this.cgLayout = cgLayout;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsUserCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsUserCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout parameters. With
    // attachToParent true, the root is added here, so parent must be non-null.
    View root = inflater.inflate(R.layout.item_goods_user_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsUserCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child. The lookup
    // order is cg_layout, iv_icon, tv_name. If cg_layout is missing, the later two are not
    // searched at all.
    missingId: {
      id = R.id.cg_layout;
      ConstraintLayout cgLayout = ViewBindings.findChildViewById(rootView, id);
      if (cgLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      LanguageTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new ItemGoodsUserCategoryBinding((LinearLayout) rootView, cgLayout, ivIcon, tvName);
    }
    // Converts the id held when the break happened into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
