/*
 * Binds the template-choosing screen's layout to typed fields. inflate builds the view tree from
 * the layout resource and hands its root to bind, which looks up each required view by id under
 * that root and passes them to the private constructor. Two included layouts are wrapped in their
 * own binding classes rather than stored as plain views. The lookups run in a fixed order inside a
 * labeled block. The first one that comes back null stops the search and becomes a
 * NullPointerException naming that id, so a returned binding has every field filled.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The fields are set once in the constructor and never reassigned, so a binding stays tied to the
 * one view tree it was built from.
 */
public final class ActivityGoodsTemplateChooseBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's root element must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton addBtn;

  @NonNull
  public final LanguageTextView cancelBtn;

  @NonNull
  public final AppCompatImageView chooseSearchBtn;

  @NonNull
  public final LanguageEditText etSearch;

  @NonNull
  public final RecyclerView goodsTemplateRv;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final AppCompatImageView icConnect;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ConstraintLayout layoutHint;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LanguageTextView nextBtn;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * This holds the binding of an included layout rather than a view; it is built by
   * ViewPrintGuide1Binding.bind on the view found under step_layout.
   */
  @NonNull
  public final ViewPrintGuide1Binding stepLayout;

  /**
   * This is also a nested binding, built by LayoutGoodsEmptyBinding.bind on the view found under
   * template_empty_layout.
   */
  @NonNull
  public final LayoutGoodsEmptyBinding templateEmptyLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LanguageTextView titleTv;

  /**
   * It is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBgV;

  @NonNull
  public final RecyclerView typeRv;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private ActivityGoodsTemplateChooseBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton addBtn, @NonNull LanguageTextView cancelBtn,
      @NonNull AppCompatImageView chooseSearchBtn, @NonNull LanguageEditText etSearch,
      @NonNull RecyclerView goodsTemplateRv, @NonNull AppCompatImageView icBack,
      @NonNull AppCompatImageView icConnect, @NonNull ImageView ivClear,
      @NonNull ConstraintLayout layoutHint, @NonNull ConstraintLayout mainLayout,
      @NonNull LanguageTextView nextBtn, @NonNull ConstraintLayout searchLayout,
      @NonNull SmartRefreshLayout srlRefresh, @NonNull ViewPrintGuide1Binding stepLayout,
      @NonNull LayoutGoodsEmptyBinding templateEmptyLayout, @NonNull ConstraintLayout titleLayout,
      @NonNull LanguageTextView titleTv, @NonNull View topBgV, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cancelBtn = cancelBtn;
    this.chooseSearchBtn = chooseSearchBtn;
    this.etSearch = etSearch;
    this.goodsTemplateRv = goodsTemplateRv;
    this.icBack = icBack;
    this.icConnect = icConnect;
    this.ivClear = ivClear;
    this.layoutHint = layoutHint;
    this.mainLayout = mainLayout;
    this.nextBtn = nextBtn;
    this.searchLayout = searchLayout;
    this.srlRefresh = srlRefresh;
    this.stepLayout = stepLayout;
    this.templateEmptyLayout = templateEmptyLayout;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.topBgV = topBgV;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsTemplateChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's XML layout params and attaches nothing, so
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsTemplateChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attaching, because LayoutInflater.inflate returns the parent
    // rather than the new view when told to attach, and bind needs the layout's own root. A
    // non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_goods_template_choose, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodsTemplateChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so that on any break it still holds the id that was not
      // found. For example, if add_btn is found but cancel_btn is not, the throw below reports
      // cancel_btn.
      id = R.id.add_btn;
      // findChildViewById searches the views below rootView, not rootView itself, so each id must
      // belong to a descendant.
      AppCompatImageButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      LanguageTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.choose_search_btn;
      AppCompatImageView chooseSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseSearchBtn == null) {
        break missingId;
      }

      id = R.id.et_search;
      LanguageEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.goods_template_rv;
      RecyclerView goodsTemplateRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsTemplateRv == null) {
        break missingId;
      }

      id = R.id.ic_back;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.ic_connect;
      AppCompatImageView icConnect = ViewBindings.findChildViewById(rootView, id);
      if (icConnect == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.layout_hint;
      ConstraintLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.next_btn;
      LanguageTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.step_layout;
      View stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }
      // The included layout is wrapped as soon as its root is found, so its own bind runs before
      // the ids after it are checked.
      ViewPrintGuide1Binding binding_stepLayout = ViewPrintGuide1Binding.bind(stepLayout);

      id = R.id.template_empty_layout;
      View templateEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateEmptyLayout == null) {
        break missingId;
      }
      // This follows the same pattern for template_empty_layout: only the include's root id is
      // checked here, and its inner views are left to LayoutGoodsEmptyBinding.bind.
      LayoutGoodsEmptyBinding binding_templateEmptyLayout = LayoutGoodsEmptyBinding.bind(templateEmptyLayout);

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      LanguageTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_bg_v;
      View topBgV = ViewBindings.findChildViewById(rootView, id);
      if (topBgV == null) {
        break missingId;
      }

      id = R.id.type_rv;
      RecyclerView typeRv = ViewBindings.findChildViewById(rootView, id);
      if (typeRv == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups succeed. The cast assumes the root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivityGoodsTemplateChooseBinding((FrameLayout) rootView, addBtn, cancelBtn,
          chooseSearchBtn, etSearch, goodsTemplateRv, icBack, icConnect, ivClear, layoutHint,
          mainLayout, nextBtn, searchLayout, srlRefresh, binding_stepLayout,
          binding_templateEmptyLayout, titleLayout, titleTv, topBgV, typeRv);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message says which view the layout lacks; if only the last
    // lookup found nothing, the name ends in id/type_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
