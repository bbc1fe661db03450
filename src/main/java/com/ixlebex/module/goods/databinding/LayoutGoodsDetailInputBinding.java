/*
 * Binds the layout_goods_detail_input form to typed fields. inflate creates the tree and hands its
 * root to bind. bind resolves nine ids typed only as View, then a _et and _tv pair for each of ten
 * goods attributes, then tag_tv, always in that fixed order. It returns a binding only when all
 * thirty lookups succeed; the first missing id ends the chain and is named in a
 * NullPointerException. The root must be a ConstraintLayout and is exposed both as rootView and as
 * goodsAttrLayout.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

@SuppressWarnings("unused")
public final class LayoutGoodsDetailInputBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as goodsAttrLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * d1 through d9 are declared only as View, so bind accepts a view of any class for ids d_1 to
   * d_9. Callers need a cast to reach subclass methods on them.
   */
  @NonNull
  public final View d1;

  @NonNull
  public final View d2;

  @NonNull
  public final View d3;

  @NonNull
  public final View d4;

  @NonNull
  public final View d5;

  @NonNull
  public final View d6;

  @NonNull
  public final View d7;

  @NonNull
  public final View d8;

  @NonNull
  public final View d9;

  /**
   * Not found by id: bind assigns the root view here, so this field equals rootView.
   */
  @NonNull
  public final ConstraintLayout goodsAttrLayout;

  @NonNull
  public final LanguageEditText goodsBarcodeEt;

  @NonNull
  public final LanguageTextView goodsBarcodeTv;

  @NonNull
  public final LanguageEditText goodsLevelEt;

  @NonNull
  public final LanguageTextView goodsLevelTv;

  @NonNull
  public final LanguageEditText goodsMemberPriceEt;

  @NonNull
  public final LanguageTextView goodsMemberPriceTv;

  @NonNull
  public final LanguageEditText goodsNameEt;

  @NonNull
  public final LanguageTextView goodsNameTv;

  @NonNull
  public final LanguageEditText goodsOfficerEt;

  @NonNull
  public final LanguageTextView goodsOfficerTv;

  @NonNull
  public final LanguageEditText goodsOriginEt;

  @NonNull
  public final LanguageTextView goodsOriginTv;

  @NonNull
  public final LanguageEditText goodsRetailPriceEt;

  @NonNull
  public final LanguageTextView goodsRetailPriceTv;

  @NonNull
  public final LanguageEditText goodsSpecificationEt;

  @NonNull
  public final LanguageTextView goodsSpecificationTv;

  /**
   * Declared as LanguageTextView while the neighbouring Et fields are LanguageEditText. The
   * goods_type_et view only has to be a LanguageTextView, and callers receive it through that
   * type.
   */
  @NonNull
  public final LanguageTextView goodsTypeEt;

  @NonNull
  public final LanguageTextView goodsTypeTv;

  @NonNull
  public final LanguageEditText goodsUnitEt;

  @NonNull
  public final LanguageTextView goodsUnitTv;

  /**
   * Looked up last, so it is reported missing only when every other id was found.
   */
  @NonNull
  public final LanguageTextView tagTv;

  /**
   * Private; bind is the only caller. It passes the root twice, once as rootView and once as
   * goodsAttrLayout, followed by the lookup results in field order.
   */
  private LayoutGoodsDetailInputBinding(@NonNull ConstraintLayout rootView, @NonNull View d1,
      @NonNull View d2, @NonNull View d3, @NonNull View d4, @NonNull View d5, @NonNull View d6,
      @NonNull View d7, @NonNull View d8, @NonNull View d9, @NonNull ConstraintLayout goodsAttrLayout,
      @NonNull LanguageEditText goodsBarcodeEt, @NonNull LanguageTextView goodsBarcodeTv,
      @NonNull LanguageEditText goodsLevelEt, @NonNull LanguageTextView goodsLevelTv,
      @NonNull LanguageEditText goodsMemberPriceEt, @NonNull LanguageTextView goodsMemberPriceTv,
      @NonNull LanguageEditText goodsNameEt, @NonNull LanguageTextView goodsNameTv,
      @NonNull LanguageEditText goodsOfficerEt, @NonNull LanguageTextView goodsOfficerTv,
      @NonNull LanguageEditText goodsOriginEt, @NonNull LanguageTextView goodsOriginTv,
      @NonNull LanguageEditText goodsRetailPriceEt, @NonNull LanguageTextView goodsRetailPriceTv,
      @NonNull LanguageEditText goodsSpecificationEt,
      @NonNull LanguageTextView goodsSpecificationTv, @NonNull LanguageTextView goodsTypeEt,
      @NonNull LanguageTextView goodsTypeTv, @NonNull LanguageEditText goodsUnitEt,
      @NonNull LanguageTextView goodsUnitTv, @NonNull LanguageTextView tagTv) {
    this.rootView = rootView;
    this.d1 = d1;
    this.d2 = d2;
    this.d3 = d3;
    this.d4 = d4;
    this.d5 = d5;
    this.d6 = d6;
    this.d7 = d7;
    this.d8 = d8;
    this.d9 = d9;
    this.goodsAttrLayout = goodsAttrLayout;
    this.goodsBarcodeEt = goodsBarcodeEt;
    this.goodsBarcodeTv = goodsBarcodeTv;
    this.goodsLevelEt = goodsLevelEt;
    this.goodsLevelTv = goodsLevelTv;
    this.goodsMemberPriceEt = goodsMemberPriceEt;
    this.goodsMemberPriceTv = goodsMemberPriceTv;
    this.goodsNameEt = goodsNameEt;
    this.goodsNameTv = goodsNameTv;
    this.goodsOfficerEt = goodsOfficerEt;
    this.goodsOfficerTv = goodsOfficerTv;
    this.goodsOriginEt = goodsOriginEt;
    this.goodsOriginTv = goodsOriginTv;
    this.goodsRetailPriceEt = goodsRetailPriceEt;
    this.goodsRetailPriceTv = goodsRetailPriceTv;
    this.goodsSpecificationEt = goodsSpecificationEt;
    this.goodsSpecificationTv = goodsSpecificationTv;
    this.goodsTypeEt = goodsTypeEt;
    this.goodsTypeTv = goodsTypeTv;
    this.goodsUnitEt = goodsUnitEt;
    this.goodsUnitTv = goodsUnitTv;
    this.tagTv = tagTv;
  }

  /**
   * Declared to return ConstraintLayout instead of View, so callers can use ConstraintLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's XML layout params are not resolved against any container. Use the
   * three-argument form when the target parent is known.
   */
  @NonNull
  public static LayoutGoodsDetailInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoodsDetailInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. With true, the inflater would return parent instead of the
    // layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.layout_goods_detail_input, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, not only one from inflate, as long as it is a ConstraintLayout with every
   * id below somewhere in its tree.
   */
  @NonNull
  public static LayoutGoodsDetailInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds exactly the id that
      // failed. The d_1 to d_9 checks run first.
      id = R.id.d_1;
      View d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      id = R.id.d_2;
      View d2 = ViewBindings.findChildViewById(rootView, id);
      if (d2 == null) {
        break missingId;
      }

      id = R.id.d_3;
      View d3 = ViewBindings.findChildViewById(rootView, id);
      if (d3 == null) {
        break missingId;
      }

      id = R.id.d_4;
      View d4 = ViewBindings.findChildViewById(rootView, id);
      if (d4 == null) {
        break missingId;
      }

      id = R.id.d_5;
      View d5 = ViewBindings.findChildViewById(rootView, id);
      if (d5 == null) {
        break missingId;
      }

      id = R.id.d_6;
      View d6 = ViewBindings.findChildViewById(rootView, id);
      if (d6 == null) {
        break missingId;
      }

      id = R.id.d_7;
      View d7 = ViewBindings.findChildViewById(rootView, id);
      if (d7 == null) {
        break missingId;
      }

      id = R.id.d_8;
      View d8 = ViewBindings.findChildViewById(rootView, id);
      if (d8 == null) {
        break missingId;
      }

      id = R.id.d_9;
      View d9 = ViewBindings.findChildViewById(rootView, id);
      if (d9 == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another class throws ClassCastException here,
      // but only after d_1 to d_9 were all found.
      ConstraintLayout goodsAttrLayout = (ConstraintLayout) rootView;

      // From here each attribute is fetched as its _et view and then its _tv view, in alphabetical
      // order of attribute. This order decides which id is reported: with goods_level_et and
      // goods_name_tv both absent, the message names goods_level_et.
      id = R.id.goods_barcode_et;
      // The target type comes from the local variable. A view of the wrong class therefore throws
      // ClassCastException at this assignment, not the missing-view NullPointerException.
      LanguageEditText goodsBarcodeEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsBarcodeEt == null) {
        break missingId;
      }

      id = R.id.goods_barcode_tv;
      LanguageTextView goodsBarcodeTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsBarcodeTv == null) {
        break missingId;
      }

      id = R.id.goods_level_et;
      LanguageEditText goodsLevelEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsLevelEt == null) {
        break missingId;
      }

      id = R.id.goods_level_tv;
      LanguageTextView goodsLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsLevelTv == null) {
        break missingId;
      }

      id = R.id.goods_member_price_et;
      LanguageEditText goodsMemberPriceEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsMemberPriceEt == null) {
        break missingId;
      }

      id = R.id.goods_member_price_tv;
      LanguageTextView goodsMemberPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsMemberPriceTv == null) {
        break missingId;
      }

      id = R.id.goods_name_et;
      LanguageEditText goodsNameEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameEt == null) {
        break missingId;
      }

      id = R.id.goods_name_tv;
      LanguageTextView goodsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameTv == null) {
        break missingId;
      }

      id = R.id.goods_officer_et;
      LanguageEditText goodsOfficerEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsOfficerEt == null) {
        break missingId;
      }

      id = R.id.goods_officer_tv;
      LanguageTextView goodsOfficerTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsOfficerTv == null) {
        break missingId;
      }

      id = R.id.goods_origin_et;
      LanguageEditText goodsOriginEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsOriginEt == null) {
        break missingId;
      }

      id = R.id.goods_origin_tv;
      LanguageTextView goodsOriginTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsOriginTv == null) {
        break missingId;
      }

      id = R.id.goods_retail_price_et;
      LanguageEditText goodsRetailPriceEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsRetailPriceEt == null) {
        break missingId;
      }

      id = R.id.goods_retail_price_tv;
      LanguageTextView goodsRetailPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRetailPriceTv == null) {
        break missingId;
      }

      id = R.id.goods_specification_et;
      LanguageEditText goodsSpecificationEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsSpecificationEt == null) {
        break missingId;
      }

      id = R.id.goods_specification_tv;
      LanguageTextView goodsSpecificationTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsSpecificationTv == null) {
        break missingId;
      }

      id = R.id.goods_type_et;
      LanguageTextView goodsTypeEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsTypeEt == null) {
        break missingId;
      }

      id = R.id.goods_type_tv;
      LanguageTextView goodsTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsTypeTv == null) {
        break missingId;
      }

      id = R.id.goods_unit_et;
      LanguageEditText goodsUnitEt = ViewBindings.findChildViewById(rootView, id);
      if (goodsUnitEt == null) {
        break missingId;
      }

      id = R.id.goods_unit_tv;
      LanguageTextView goodsUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsUnitTv == null) {
        break missingId;
      }

      // If tag_tv is found, all thirty lookups have succeeded and the return below runs.
      id = R.id.tag_tv;
      LanguageTextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      // The second cast of the root yields the same object already held in goodsAttrLayout.
      return new LayoutGoodsDetailInputBinding((ConstraintLayout) rootView, d1, d2, d3, d4, d5, d6,
          d7, d8, d9, goodsAttrLayout, goodsBarcodeEt, goodsBarcodeTv, goodsLevelEt, goodsLevelTv,
          goodsMemberPriceEt, goodsMemberPriceTv, goodsNameEt, goodsNameTv, goodsOfficerEt,
          goodsOfficerTv, goodsOriginEt, goodsOriginTv, goodsRetailPriceEt, goodsRetailPriceTv,
          goodsSpecificationEt, goodsSpecificationTv, goodsTypeEt, goodsTypeTv, goodsUnitEt,
          goodsUnitTv, tagTv);
    }
    // getResourceName turns the failing id into a package:id/name string. For example, if
    // goods_unit_tv is the only absent view, the message ends with id/goods_unit_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
