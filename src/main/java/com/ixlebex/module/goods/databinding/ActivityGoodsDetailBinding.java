/*
 * Maps the layout activity_goods_detail onto typed view references. inflate builds the view tree
 * and calls bind. bind finds eight required children by id in a fixed order, wraps the included
 * form view in LayoutGoodsDetailInputBinding, and constructs the binding. A missing child makes
 * bind throw with that child's resource name, so a returned binding always has every field set.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageTextView;

/**
 * 商品详情页面
 */
public final class ActivityGoodsDetailBinding implements ViewBinding {
    /**
     * bind casts the passed view to ConstraintLayout, so the layout's root element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ImageButton deleteBtn;

    @NonNull
    public final LanguageTextView editBtn;

    /**
     * The nested binding for the included form, not the include view itself; its children are
     * reached through this object.
     */
    @NonNull
    public final LayoutGoodsDetailInputBinding goodsDetailLayout;

    @NonNull
    public final AppCompatImageView icBack;

    @NonNull
    public final ImageButton printBtn;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final LanguageTextView titleTv;

    /**
     * Private, so instances are created only by bind after each lookup has succeeded.
     */
    private ActivityGoodsDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull ImageButton deleteBtn,
            @NonNull LanguageTextView editBtn,
            @NonNull LayoutGoodsDetailInputBinding goodsDetailLayout,
            @NonNull AppCompatImageView icBack, @NonNull ImageButton printBtn,
            @NonNull ConstraintLayout titleLayout, @NonNull LanguageTextView titleTv) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.deleteBtn = deleteBtn;
        this.editBtn = editBtn;
        this.goodsDetailLayout = goodsDetailLayout;
        this.icBack = icBack;
        this.printBtn = printBtn;
        this.titleLayout = titleLayout;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false; when attaching is requested, addView does it below,
        // and a null parent at that point fails with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_goods_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order below decides which id is reported when more than one child is absent.
     */
    @NonNull
    public static ActivityGoodsDetailBinding bind(@NonNull View rootView) {
        // On any missing view, id holds the id that was not found.
        int id;
        // Each failed check breaks out of this labeled block straight to the shared error path,
        // skipping the constructor call.
        missingId: {
            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            LanguageTextView editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.goods_detail_layout;
            View goodsDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (goodsDetailLayout == null) {
                break missingId;
            }
            // Created only after the include view's null check, so
            // LayoutGoodsDetailInputBinding.bind never receives null.
            LayoutGoodsDetailInputBinding binding_goodsDetailLayout = LayoutGoodsDetailInputBinding.bind(goodsDetailLayout);

            id = R.id.ic_back;
            AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
            if (icBack == null) {
                break missingId;
            }

            id = R.id.print_btn;
            ImageButton printBtn = ViewBindings.findChildViewById(rootView, id);
            if (printBtn == null) {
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

            // The cast throws ClassCastException if the passed root is not a ConstraintLayout.
            return new ActivityGoodsDetailBinding((ConstraintLayout) rootView, bottomLayout,
                    deleteBtn, editBtn, binding_goodsDetailLayout, icBack, printBtn, titleLayout,
                    titleTv);
        }
        // Converts the numeric id into its package:type/entry name for the exception message;
        // reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
