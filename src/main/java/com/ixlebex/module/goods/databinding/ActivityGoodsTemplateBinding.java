/*
 * Binds the views of the activity_goods_template layout to typed fields. Both inflate methods end
 * in bind, which also accepts an already inflated root. bind looks up each required id under that
 * root and wraps the included layout found by template_empty_layout in a LayoutGoodsEmptyBinding.
 * It calls the private constructor only after every lookup has succeeded. The fields are final and
 * set once, and getRoot returns the top ConstraintLayout.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * A built instance has the root, 26 view fields and one nested binding all filled. Partial
 * bindings cannot occur, because bind throws on the first gap.
 */
public final class ActivityGoodsTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView addBtn;

  @NonNull
  public final LanguageTextView cancelBtn;

  @NonNull
  public final AppCompatImageView chooseSearchBtn;

  @NonNull
  public final LanguageTextView createBtn;

  /**
   * Here empty_layout is bound as a ConstraintLayout, whereas ActivityGoodsRepoBinding binds the
   * same id as a NestedScrollView. Each binding types an id after its own layout, so code moved
   * between the two screens must use the matching type.
   */
  @NonNull
  public final ConstraintLayout emptyLayout;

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
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LanguageTextView nextBtn;

  /**
   * Typed as the SmartRefreshLayout from the smartrefresh library. This class only stores the
   * reference and attaches no listener to it.
   */
  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final LanguageTextView step1TagTv;

  @NonNull
  public final LanguageTextView step1Tv;

  @NonNull
  public final LanguageTextView step2TagTv;

  @NonNull
  public final LanguageTextView step2Tv;

  @NonNull
  public final LanguageTextView step3TagTv;

  @NonNull
  public final LanguageTextView step3Tv;

  /**
   * A nested binding of the same LayoutGoodsEmptyBinding class that the repo screen uses for
   * goods_empty_layout. It is built from the included root found by template_empty_layout.
   */
  @NonNull
  public final LayoutGoodsEmptyBinding templateEmptyLayout;

  @NonNull
  public final LanguageTextView themeDesTv;

  @NonNull
  public final AppCompatImageView themeIv;

  @NonNull
  public final LanguageTextView themeTitleTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LanguageTextView titleTv;

  /**
   * Declared as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View topBgV;

  @NonNull
  public final RecyclerView typeRv;

  /**
   * Private, so bind alone creates instances. The order of the parameters must match the call at
   * the end of bind exactly. Neighbours such as step1TagTv and step1Tv share a type, so swapping
   * them would compile but wire the wrong views.
   */
  private ActivityGoodsTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView addBtn, @NonNull LanguageTextView cancelBtn,
      @NonNull AppCompatImageView chooseSearchBtn, @NonNull LanguageTextView createBtn,
      @NonNull ConstraintLayout emptyLayout, @NonNull LanguageEditText etSearch,
      @NonNull RecyclerView goodsTemplateRv, @NonNull AppCompatImageView icBack,
      @NonNull AppCompatImageView icConnect, @NonNull ImageView ivClear,
      @NonNull ConstraintLayout mainLayout, @NonNull LanguageTextView nextBtn,
      @NonNull SmartRefreshLayout srlRefresh, @NonNull LanguageTextView step1TagTv,
      @NonNull LanguageTextView step1Tv, @NonNull LanguageTextView step2TagTv,
      @NonNull LanguageTextView step2Tv, @NonNull LanguageTextView step3TagTv,
      @NonNull LanguageTextView step3Tv,
      @NonNull LayoutGoodsEmptyBinding templateEmptyLayout,
      @NonNull LanguageTextView themeDesTv, @NonNull AppCompatImageView themeIv,
      @NonNull LanguageTextView themeTitleTv, @NonNull ConstraintLayout titleLayout,
      @NonNull LanguageTextView titleTv, @NonNull View topBgV, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cancelBtn = cancelBtn;
    this.chooseSearchBtn = chooseSearchBtn;
    this.createBtn = createBtn;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.goodsTemplateRv = goodsTemplateRv;
    this.icBack = icBack;
    this.icConnect = icConnect;
    this.ivClear = ivClear;
    this.mainLayout = mainLayout;
    this.nextBtn = nextBtn;
    this.srlRefresh = srlRefresh;
    this.step1TagTv = step1TagTv;
    this.step1Tv = step1Tv;
    this.step2TagTv = step2TagTv;
    this.step2Tv = step2Tv;
    this.step3TagTv = step3TagTv;
    this.step3Tv = step3Tv;
    this.templateEmptyLayout = templateEmptyLayout;
    this.themeDesTv = themeDesTv;
    this.themeIv = themeIv;
    this.themeTitleTv = themeTitleTv;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.topBgV = topBgV;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root element's layout_ attributes
    // therefore have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attaching and adds the view afterwards. That way, bind receives
    // the layout root rather than the parent, which inflating with attach set to true would
    // return.
    View root = inflater.inflate(R.layout.activity_goods_template, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required id under rootView in a fixed order and returns a full binding. If a
   * lookup misses, it throws instead of returning.
   */
  @NonNull
  public static ActivityGoodsTemplateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // When several ids are missing, only the earliest in this sequence is reported. For example,
      // if step_1_tv and type_rv are both absent, the message names step_1_tv.
      id = R.id.add_btn;
      LanguageTextView addBtn = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.create_btn;
      LanguageTextView createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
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

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.step_1_tag_tv;
      LanguageTextView step1TagTv = ViewBindings.findChildViewById(rootView, id);
      if (step1TagTv == null) {
        break missingId;
      }

      id = R.id.step_1_tv;
      LanguageTextView step1Tv = ViewBindings.findChildViewById(rootView, id);
      if (step1Tv == null) {
        break missingId;
      }

      id = R.id.step_2_tag_tv;
      LanguageTextView step2TagTv = ViewBindings.findChildViewById(rootView, id);
      if (step2TagTv == null) {
        break missingId;
      }

      id = R.id.step_2_tv;
      LanguageTextView step2Tv = ViewBindings.findChildViewById(rootView, id);
      if (step2Tv == null) {
        break missingId;
      }

      id = R.id.step_3_tag_tv;
      LanguageTextView step3TagTv = ViewBindings.findChildViewById(rootView, id);
      if (step3TagTv == null) {
        break missingId;
      }

      id = R.id.step_3_tv;
      LanguageTextView step3Tv = ViewBindings.findChildViewById(rootView, id);
      if (step3Tv == null) {
        break missingId;
      }

      id = R.id.template_empty_layout;
      View templateEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateEmptyLayout == null) {
        break missingId;
      }
      // The included view is wrapped at this point, and only the wrapper is passed on to the
      // templateEmptyLayout field.
      LayoutGoodsEmptyBinding binding_templateEmptyLayout = LayoutGoodsEmptyBinding.bind(templateEmptyLayout);

      id = R.id.theme_des_tv;
      LanguageTextView themeDesTv = ViewBindings.findChildViewById(rootView, id);
      if (themeDesTv == null) {
        break missingId;
      }

      id = R.id.theme_iv;
      AppCompatImageView themeIv = ViewBindings.findChildViewById(rootView, id);
      if (themeIv == null) {
        break missingId;
      }

      id = R.id.theme_title_tv;
      LanguageTextView themeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (themeTitleTv == null) {
        break missingId;
      }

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

      // Casting rootView to ConstraintLayout requires the view handed to bind to be of that type.
      // Any other root type throws ClassCastException here, even though all lookups have passed.
      return new ActivityGoodsTemplateBinding((ConstraintLayout) rootView, addBtn, cancelBtn,
          chooseSearchBtn, createBtn, emptyLayout, etSearch, goodsTemplateRv, icBack, icConnect,
          ivClear, mainLayout, nextBtn, srlRefresh, step1TagTv, step1Tv, step2TagTv, step2Tv,
          step3TagTv, step3Tv, binding_templateEmptyLayout, themeDesTv, themeIv, themeTitleTv,
          titleLayout, titleTv, topBgV, typeRv);
    }
    // Only reachable by breaking out of the block, so id holds the first missing view. Its
    // resource name, in package:type/entry form, goes into the message of the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
