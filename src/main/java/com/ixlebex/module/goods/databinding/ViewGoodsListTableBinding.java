/*
 * Binds view_goods_list_table: a ConstraintLayout root that holds a CustomHorizontalScrollView,
 * two RecyclerViews, a LanguageTextView and a plain view. bind finds all of these by id after
 * inflate builds the tree. Unlike the other ConstraintLayout bindings here, the root is cast
 * before any lookup. A root of the wrong class therefore fails with ClassCastException before any
 * missing id can be reported. Otherwise, the first absent id ends the chain with a
 * NullPointerException naming it.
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
public final class ViewGoodsListTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind assigns the root here, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout goodsListLayoutNew;

  @NonNull
  public final CustomHorizontalScrollView horScrollview;

  @NonNull
  public final RecyclerView innerGoodsRv;

  @NonNull
  public final RecyclerView rvTabRight;

  @NonNull
  public final LanguageTextView topGoodsNameTv;

  /**
   * Declared only as View, so a view of any class with id v_divide is accepted.
   */
  @NonNull
  public final View vDivide;

  private ViewGoodsListTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout goodsListLayoutNew,
      @NonNull CustomHorizontalScrollView horScrollview, @NonNull RecyclerView innerGoodsRv,
      @NonNull RecyclerView rvTabRight, @NonNull LanguageTextView topGoodsNameTv,
      @NonNull View vDivide) {
    this.rootView = rootView;
    this.goodsListLayoutNew = goodsListLayoutNew;
    this.horScrollview = horScrollview;
    this.innerGoodsRv = innerGoodsRv;
    this.rvTabRight = rvTabRight;
    this.topGoodsNameTv = topGoodsNameTv;
    this.vDivide = vDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsListTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsListTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, which bind needs. Attaching,
    // when requested, happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_goods_list_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsListTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a ConstraintLayout throws here even when
      // every child id exists.
      ConstraintLayout goodsListLayoutNew = (ConstraintLayout) rootView;

      // The lookup order hor_scrollview, inner_goods_rv, rv_tab_right, top_goods_name_tv, v_divide
      // decides which id is reported. With rv_tab_right and v_divide both absent, the message
      // names rv_tab_right.
      id = R.id.hor_scrollview;
      CustomHorizontalScrollView horScrollview = ViewBindings.findChildViewById(rootView, id);
      if (horScrollview == null) {
        break missingId;
      }

      id = R.id.inner_goods_rv;
      RecyclerView innerGoodsRv = ViewBindings.findChildViewById(rootView, id);
      if (innerGoodsRv == null) {
        break missingId;
      }

      id = R.id.rv_tab_right;
      RecyclerView rvTabRight = ViewBindings.findChildViewById(rootView, id);
      if (rvTabRight == null) {
        break missingId;
      }

      id = R.id.top_goods_name_tv;
      LanguageTextView topGoodsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (topGoodsNameTv == null) {
        break missingId;
      }

      id = R.id.v_divide;
      View vDivide = ViewBindings.findChildViewById(rootView, id);
      if (vDivide == null) {
        break missingId;
      }

      return new ViewGoodsListTableBinding((ConstraintLayout) rootView, goodsListLayoutNew,
          horScrollview, innerGoodsRv, rvTabRight, topGoodsNameTv, vDivide);
    }
    // Reached only by a break, with id still set to the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
