/*
 * Wraps the inflated header_goods_template_list layout so callers reach its views through fields
 * instead of id lookups. The layout's root view is itself the add button, so rootView and addBtn
 * refer to the same ConstraintLayout. Both inflate overloads build the view tree and pass it to
 * bind, which casts the root and wraps it.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixlebex.module.goods.R;

/**
 * 商品库-模板-列表头部
 */
public final class HeaderGoodsTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addBtn;

  private HeaderGoodsTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderGoodsTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderGoodsTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets parent supply layout parameters.
    // Attaching is then done by hand, so passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.header_goods_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderGoodsTemplateListBinding bind(@NonNull View rootView) {
    // This is the only check on the argument, because no child lookup follows that would otherwise
    // fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens here because the root doubles as addBtn. A root that is not a
    // ConstraintLayout fails this cast with ClassCastException.
    ConstraintLayout addBtn = (ConstraintLayout) rootView;

    return new HeaderGoodsTemplateListBinding((ConstraintLayout) rootView, addBtn);
  }
}
