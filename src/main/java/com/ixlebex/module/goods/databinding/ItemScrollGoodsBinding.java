/*
 * Binds the item_scroll_goods layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which finds the RecyclerView, the CustomHorizontalScrollView and the
 * LanguageTextView by id. If an id is absent, bind throws a NullPointerException that names the
 * first missing one. The root must be a ConstraintLayout and is held twice, as rootView and as
 * itemLayout.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.appframework_library.view.CustomHorizontalScrollView;
import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

@SuppressWarnings("unused")
public final class ItemScrollGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final CustomHorizontalScrollView horItemScrollview;

  /**
   * Not found by id: bind assigns the root view here, so itemLayout and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final LanguageTextView nameTv;

  private ItemScrollGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView goodsRv, @NonNull CustomHorizontalScrollView horItemScrollview,
      @NonNull ConstraintLayout itemLayout, @NonNull LanguageTextView nameTv) {
    this.rootView = rootView;
    this.goodsRv = goodsRv;
    this.horItemScrollview = horItemScrollview;
    this.itemLayout = itemLayout;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrollGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root and not parent. Attaching
    // is done next, only on request, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_scroll_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.goods_rv;
      RecyclerView goodsRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRv == null) {
        break missingId;
      }

      id = R.id.hor_item_scrollview;
      CustomHorizontalScrollView horItemScrollview = ViewBindings.findChildViewById(rootView, id);
      if (horItemScrollview == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only after goods_rv and hor_item_scrollview were found.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.name_tv;
      LanguageTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemScrollGoodsBinding((ConstraintLayout) rootView, goodsRv, horItemScrollview,
          itemLayout, nameTv);
    }
    // Reached only through a break. For example, with goods_rv present and hor_item_scrollview
    // absent, id still holds hor_item_scrollview, its resource name ends the message, and name_tv
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
