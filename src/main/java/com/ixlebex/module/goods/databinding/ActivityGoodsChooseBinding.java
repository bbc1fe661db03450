/*
 * Maps the layout activity_goods_choose onto typed, non-null view references. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id in a fixed order,
 * wraps the two included sub-layouts in their own binding classes, and hands everything to the
 * private constructor. If any lookup fails, bind throws instead of returning, naming the first id
 * it could not find. Callers then use the public final fields for the children and getRoot for the
 * top view.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.ixlebex.module.goods.goodsrepo.widget.GoodsListTable;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

/**
 * 选品页面
 */
public final class ActivityGoodsChooseBinding implements ViewBinding {
    /**
     * Top view of the layout; bind casts the passed view to RelativeLayout, so the layout's root
     * element must be that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LanguageTextView addHintsTv;

    @NonNull
    public final LanguageTextView cancelBtn;

    @NonNull
    public final AppCompatImageView chooseSearchBtn;

    @NonNull
    public final LanguageEditText etSearch;

    /**
     * Holds the binding of an included sub-layout rather than a view, built by
     * LayoutGoodsEmptyBinding.bind from the view with id goods_empty_layout.
     */
    @NonNull
    public final LayoutGoodsEmptyBinding goodsEmptyLayout;

    @NonNull
    public final GoodsListTable goodsRvNew;

    @NonNull
    public final LinearLayout goodsTypeLayout;

    @NonNull
    public final RecyclerView goodsTypeRv;

    @NonNull
    public final AppCompatImageView icBack;

    @NonNull
    public final AppCompatImageView icConnect;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final LanguageTextView nextBtn;

    @NonNull
    public final ConstraintLayout operateLayout;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final LanguageTextView selectAllTv;

    /**
     * Also a nested binding, built by ViewPrintGuide2Binding.bind from the view with id
     * step_layout.
     */
    @NonNull
    public final ViewPrintGuide2Binding stepLayout;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final LanguageTextView titleTv;

    @NonNull
    public final View topBgV;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the fields are final and never reassigned.
     */
    private ActivityGoodsChooseBinding(@NonNull RelativeLayout rootView,
            @NonNull LanguageTextView addHintsTv, @NonNull LanguageTextView cancelBtn,
            @NonNull AppCompatImageView chooseSearchBtn, @NonNull LanguageEditText etSearch,
            @NonNull LayoutGoodsEmptyBinding goodsEmptyLayout, @NonNull GoodsListTable goodsRvNew,
            @NonNull LinearLayout goodsTypeLayout, @NonNull RecyclerView goodsTypeRv,
            @NonNull AppCompatImageView icBack, @NonNull AppCompatImageView icConnect,
            @NonNull ImageView ivClear, @NonNull LinearLayout mainLayout,
            @NonNull LanguageTextView nextBtn, @NonNull ConstraintLayout operateLayout,
            @NonNull ConstraintLayout searchLayout, @NonNull LanguageTextView selectAllTv,
            @NonNull ViewPrintGuide2Binding stepLayout, @NonNull ConstraintLayout titleLayout,
            @NonNull LanguageTextView titleTv, @NonNull View topBgV) {
        this.rootView = rootView;
        this.addHintsTv = addHintsTv;
        this.cancelBtn = cancelBtn;
        this.chooseSearchBtn = chooseSearchBtn;
        this.etSearch = etSearch;
        this.goodsEmptyLayout = goodsEmptyLayout;
        this.goodsRvNew = goodsRvNew;
        this.goodsTypeLayout = goodsTypeLayout;
        this.goodsTypeRv = goodsTypeRv;
        this.icBack = icBack;
        this.icConnect = icConnect;
        this.ivClear = ivClear;
        this.mainLayout = mainLayout;
        this.nextBtn = nextBtn;
        this.operateLayout = operateLayout;
        this.searchLayout = searchLayout;
        this.selectAllTv = selectAllTv;
        this.stepLayout = stepLayout;
        this.titleLayout = titleLayout;
        this.titleTv = titleTv;
        this.topBgV = topBgV;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view that was passed to bind, typed as the layout's root class.
        return rootView;
    }

    @NonNull
    public static ActivityGoodsChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_ attributes get no container to
        // resolve against and the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoodsChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, so parent only supplies layout params. The
        // explicit addView below does the attaching, and passing true with a null parent fails
        // there with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_goods_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Checks the children one after another and stops at the first failure; this order decides
     * which id is reported when several are absent.
     */
    @NonNull
    public static ActivityGoodsChooseBinding bind(@NonNull View rootView) {
        // On any missing view, id holds the id that was not found.
        int id;
        // The labeled block gives every failed check a single shared exit: break skips the
        // remaining lookups and the return, landing on the error code after the block.
        missingId: {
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

            id = R.id.goods_empty_layout;
            // An include tag is found as a plain View by its include id; only afterwards is it
            // wrapped in its own binding type.
            View goodsEmptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (goodsEmptyLayout == null) {
                break missingId;
            }
            LayoutGoodsEmptyBinding binding_goodsEmptyLayout = LayoutGoodsEmptyBinding.bind(goodsEmptyLayout);

            id = R.id.goods_rv_new;
            GoodsListTable goodsRvNew = ViewBindings.findChildViewById(rootView, id);
            if (goodsRvNew == null) {
                break missingId;
            }

            id = R.id.goods_type_layout;
            LinearLayout goodsTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (goodsTypeLayout == null) {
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
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.next_btn;
            LanguageTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.operate_layout;
            ConstraintLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
            if (operateLayout == null) {
                break missingId;
            }

            id = R.id.search_layout;
            ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.select_all_tv;
            LanguageTextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
            if (selectAllTv == null) {
                break missingId;
            }

            id = R.id.step_layout;
            View stepLayout = ViewBindings.findChildViewById(rootView, id);
            if (stepLayout == null) {
                break missingId;
            }
            // Wrapped right after its null check, in the same way as the empty-state include
            // above.
            ViewPrintGuide2Binding binding_stepLayout = ViewPrintGuide2Binding.bind(stepLayout);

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

            // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException
            // if the passed root is not a RelativeLayout.
            return new ActivityGoodsChooseBinding((RelativeLayout) rootView, addHintsTv,
                    cancelBtn, chooseSearchBtn, etSearch, binding_goodsEmptyLayout, goodsRvNew,
                    goodsTypeLayout, goodsTypeRv, icBack, icConnect, ivClear, mainLayout, nextBtn,
                    operateLayout, searchLayout, selectAllTv, binding_stepLayout, titleLayout,
                    titleTv, topBgV);
        }
        // Runs only after a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means neither bind nor inflate ever hands out
        // a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
