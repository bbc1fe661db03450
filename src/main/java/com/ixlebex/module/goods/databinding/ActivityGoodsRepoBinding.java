/*
 * Binds the views of the activity_goods_repo layout to typed fields. Both inflate methods end in
 * bind, and a caller can also pass an already inflated root straight to bind. bind resolves every
 * required id under the root and wraps the included layout found by goods_empty_layout in its own
 * LayoutGoodsEmptyBinding. It calls the private constructor only after every lookup has succeeded,
 * so an instance exists only when all views were found. The fields are final and set once, and
 * getRoot returns the top ConstraintLayout.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.ixlebex.module.goods.goodsrepo.widget.GoodsListTable;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

/**
 * Holds one reference per required view. A half-filled instance cannot exist, because bind throws
 * before construction whenever a lookup comes back null.
 */
public final class ActivityGoodsRepoBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is kept private and exposed only through getRoot, which is
   * what the ViewBinding interface asks for.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView addBtn;

  @NonNull
  public final LanguageTextView addHintsTv;

  @NonNull
  public final LanguageTextView cancelBtn;

  @NonNull
  public final LanguageTextView deleteBtn;

  @NonNull
  public final LanguageTextView emptyHintsTv;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final LanguageEditText etSearch;

  /**
   * This is a nested binding, not a view. It wraps the included layout found by
   * goods_empty_layout, so that layout's children are reached through this object's own fields.
   */
  @NonNull
  public final LayoutGoodsEmptyBinding goodsEmptyLayout;

  /**
   * The view under goods_rv_new is looked up as the custom GoodsListTable type. If the layout
   * places another view class under that id, the assignment in bind fails with ClassCastException
   * rather than yielding null.
   */
  @NonNull
  public final GoodsListTable goodsRvNew;

  @NonNull
  public final RecyclerView goodsTypeRv;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final LanguageTextView importBtn;

  @NonNull
  public final LanguageTextView inputBtn;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LanguageTextView moveBtn;

  @NonNull
  public final AppCompatImageView noDataIv;

  @NonNull
  public final LanguageTextView numUnitTv;

  @NonNull
  public final ConstraintLayout operateLayout;

  @NonNull
  public final LanguageTextView rightBtn;

  @NonNull
  public final LanguageTextView scanBtn;

  @NonNull
  public final LanguageTextView selectAllTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LanguageTextView titleSubTv;

  @NonNull
  public final LanguageTextView titleTv;

  @NonNull
  public final LanguageTextView toPrintBtn;

  /**
   * Private, so bind is the only way to build an instance. The arguments are positional and must
   * stay in the same order as the call at the end of bind. Many of them share the LanguageTextView
   * type, so a swapped pair would still compile and silently bind the wrong views.
   */
  private ActivityGoodsRepoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView addBtn, @NonNull LanguageTextView addHintsTv,
      @NonNull LanguageTextView cancelBtn, @NonNull LanguageTextView deleteBtn,
      @NonNull LanguageTextView emptyHintsTv, @NonNull NestedScrollView emptyLayout,
      @NonNull LanguageEditText etSearch, @NonNull LayoutGoodsEmptyBinding goodsEmptyLayout,
      @NonNull GoodsListTable goodsRvNew, @NonNull RecyclerView goodsTypeRv,
      @NonNull AppCompatImageView icBack, @NonNull LanguageTextView importBtn,
      @NonNull LanguageTextView inputBtn, @NonNull ImageView ivClear,
      @NonNull AppCompatImageView ivTop, @NonNull LinearLayout mainLayout,
      @NonNull LanguageTextView moveBtn, @NonNull AppCompatImageView noDataIv,
      @NonNull LanguageTextView numUnitTv, @NonNull ConstraintLayout operateLayout,
      @NonNull LanguageTextView rightBtn, @NonNull LanguageTextView scanBtn,
      @NonNull LanguageTextView selectAllTv, @NonNull ConstraintLayout titleLayout,
      @NonNull LanguageTextView titleSubTv, @NonNull LanguageTextView titleTv,
      @NonNull LanguageTextView toPrintBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addHintsTv = addHintsTv;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.emptyHintsTv = emptyHintsTv;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.goodsEmptyLayout = goodsEmptyLayout;
    this.goodsRvNew = goodsRvNew;
    this.goodsTypeRv = goodsTypeRv;
    this.icBack = icBack;
    this.importBtn = importBtn;
    this.inputBtn = inputBtn;
    this.ivClear = ivClear;
    this.ivTop = ivTop;
    this.mainLayout = mainLayout;
    this.moveBtn = moveBtn;
    this.noDataIv = noDataIv;
    this.numUnitTv = numUnitTv;
    this.operateLayout = operateLayout;
    this.rightBtn = rightBtn;
    this.scanBtn = scanBtn;
    this.selectAllTv = selectAllTv;
    this.titleLayout = titleLayout;
    this.titleSubTv = titleSubTv;
    this.titleTv = titleTv;
    this.toPrintBtn = toPrintBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsRepoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. With a null parent, the layout_ attributes on the
    // layout's root element are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsRepoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the view by hand afterwards. Inflating
    // with attach set to true would return the parent instead of the layout root, and bind needs
    // the root.
    View root = inflater.inflate(R.layout.activity_goods_repo, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView in a fixed order and builds the binding. If any id is
   * missing, it throws instead of returning.
   */
  @NonNull
  public static ActivityGoodsRepoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, if both add_btn and
      // to_print_btn are absent, the error names add_btn, because the block is left at the first
      // miss.
      id = R.id.add_btn;
      LanguageTextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.add_hints_tv;
      LanguageTextView addHintsTv = ViewBindings.findChildViewById(rootView, id);
      if (addHintsTv == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      LanguageTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      LanguageTextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.empty_hints_tv;
      LanguageTextView emptyHintsTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintsTv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      NestedScrollView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      LanguageEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.goods_empty_layout;
      View goodsEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodsEmptyLayout == null) {
        break missingId;
      }
      // The included root found above is wrapped in its own binding at this point. Only that
      // wrapper, not the raw View, is passed on to the goodsEmptyLayout field.
      LayoutGoodsEmptyBinding binding_goodsEmptyLayout = LayoutGoodsEmptyBinding.bind(goodsEmptyLayout);

      id = R.id.goods_rv_new;
      GoodsListTable goodsRvNew = ViewBindings.findChildViewById(rootView, id);
      if (goodsRvNew == null) {
        break missingId;
      }

      id = R.id.goods_type_rv;
      RecyclerView goodsTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsTypeRv == null) {
        break missingId;
      }

      id = R.id.ic_back;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.import_btn;
      LanguageTextView importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.input_btn;
      LanguageTextView inputBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputBtn == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.move_btn;
      LanguageTextView moveBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveBtn == null) {
        break missingId;
      }

      id = R.id.no_data_iv;
      AppCompatImageView noDataIv = ViewBindings.findChildViewById(rootView, id);
      if (noDataIv == null) {
        break missingId;
      }

      id = R.id.num_unit_tv;
      LanguageTextView numUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (numUnitTv == null) {
        break missingId;
      }

      id = R.id.operate_layout;
      ConstraintLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.right_btn;
      LanguageTextView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      LanguageTextView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.select_all_tv;
      LanguageTextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_sub_tv;
      LanguageTextView titleSubTv = ViewBindings.findChildViewById(rootView, id);
      if (titleSubTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      LanguageTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.to_print_btn;
      LanguageTextView toPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (toPrintBtn == null) {
        break missingId;
      }

      // The cast assumes the view handed to bind is a ConstraintLayout. Passing a root of another
      // type throws ClassCastException here, even after every lookup has succeeded.
      return new ActivityGoodsRepoBinding((ConstraintLayout) rootView, addBtn, addHintsTv, cancelBtn,
          deleteBtn, emptyHintsTv, emptyLayout, etSearch, binding_goodsEmptyLayout, goodsRvNew,
          goodsTypeRv, icBack, importBtn, inputBtn, ivClear, ivTop, mainLayout, moveBtn, noDataIv,
          numUnitTv, operateLayout, rightBtn, scanBtn, selectAllTv, titleLayout, titleSubTv, titleTv,
          toPrintBtn);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName turns
    // that integer into a package:type/entry name so the message identifies the view, and the
    // failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
