/*
 * Binds the views of the dialog_goods_input layout to typed, non-null fields, so callers reach
 * each input, label and button without their own lookups. Either inflate overload builds the view
 * tree from the layout and then passes its root to bind. bind is the only place the private
 * constructor is called. It looks up every required id in a fixed order and either returns a fully
 * populated instance or throws naming the first id it could not find, so a caller never holds a
 * binding with a null field. The root itself must be a NestedScrollView, or the cast in bind
 * fails.
 */
package com.ixlebex.module.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlebex.module.goods.R;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

public final class DialogGoodsInputBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is fixed by the NestedScrollView cast
   * in bind, so a layout whose root is another kind of view fails there rather than here.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout addLayout;

  @NonNull
  public final LanguageTextView btnReAdd;

  @NonNull
  public final LanguageTextView btnReScan;

  @NonNull
  public final LanguageTextView btnSaveAndScan;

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
   * Unlike the other ...Et fields, this one is typed LanguageTextView, not LanguageEditText. If
   * the layout's goods_type_et element ever becomes a class that is not a LanguageTextView, the
   * assignment in bind throws a ClassCastException, so the field, the lookup and the layout must
   * change together.
   */
  @NonNull
  public final LanguageTextView goodsTypeEt;

  @NonNull
  public final LanguageTextView goodsTypeTv;

  @NonNull
  public final LanguageEditText goodsUnitEt;

  @NonNull
  public final LanguageTextView goodsUnitTv;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final LanguageTextView tagTv;

  @NonNull
  public final View topDivide;

  @NonNull
  public final LanguageTextView tvComplete;

  @NonNull
  public final LanguageTextView tvTitle;

  /**
   * Private and called only from bind, after every view has been found, which is what lets all
   * fields be final and non-null. Arguments are positional and many share a type (nine plain
   * Views, a long run of LanguageTextViews). Reordering parameters here without reordering the
   * call in bind still compiles but wires fields to the wrong views.
   */
  private DialogGoodsInputBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout addLayout, @NonNull LanguageTextView btnReAdd,
      @NonNull LanguageTextView btnReScan, @NonNull LanguageTextView btnSaveAndScan,
      @NonNull View d1, @NonNull View d2, @NonNull View d3, @NonNull View d4, @NonNull View d5,
      @NonNull View d6, @NonNull View d7, @NonNull View d8, @NonNull View d9,
      @NonNull ConstraintLayout goodsAttrLayout, @NonNull LanguageEditText goodsBarcodeEt,
      @NonNull LanguageTextView goodsBarcodeTv, @NonNull LanguageEditText goodsLevelEt,
      @NonNull LanguageTextView goodsLevelTv, @NonNull LanguageEditText goodsMemberPriceEt,
      @NonNull LanguageTextView goodsMemberPriceTv, @NonNull LanguageEditText goodsNameEt,
      @NonNull LanguageTextView goodsNameTv, @NonNull LanguageEditText goodsOfficerEt,
      @NonNull LanguageTextView goodsOfficerTv, @NonNull LanguageEditText goodsOriginEt,
      @NonNull LanguageTextView goodsOriginTv, @NonNull LanguageEditText goodsRetailPriceEt,
      @NonNull LanguageTextView goodsRetailPriceTv, @NonNull LanguageEditText goodsSpecificationEt,
      @NonNull LanguageTextView goodsSpecificationTv, @NonNull LanguageTextView goodsTypeEt,
      @NonNull LanguageTextView goodsTypeTv, @NonNull LanguageEditText goodsUnitEt,
      @NonNull LanguageTextView goodsUnitTv, @NonNull LinearLayout inputContainer,
      @NonNull AppCompatImageButton ivClose, @NonNull LanguageTextView tagTv,
      @NonNull View topDivide, @NonNull LanguageTextView tvComplete,
      @NonNull LanguageTextView tvTitle) {
    // Each field is assigned once here and none has a setter, so the binding always refers to the
    // views found at bind time.
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.btnReAdd = btnReAdd;
    this.btnReScan = btnReScan;
    this.btnSaveAndScan = btnSaveAndScan;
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
    this.inputContainer = inputContainer;
    this.ivClose = ivClose;
    this.tagTv = tagTv;
    this.topDivide = topDivide;
    this.tvComplete = tvComplete;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. That way it still uses parent to build layout
    // parameters for the root, and it returns the root itself rather than the parent. Attaching is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.dialog_goods_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and unattached paths end in bind, so they get the same missing-view
    // checks.
    return bind(root);
  }

  @NonNull
  public static DialogGoodsInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step assigns id before the lookup; that ordering is what makes id name the failing
      // view when the block is left early. Adding a view means adding a step in this same pattern
      // plus a matching constructor parameter and argument.
      id = R.id.add_layout;
      ConstraintLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.btn_reAdd;
      LanguageTextView btnReAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnReAdd == null) {
        break missingId;
      }

      id = R.id.btn_reScan;
      LanguageTextView btnReScan = ViewBindings.findChildViewById(rootView, id);
      if (btnReScan == null) {
        break missingId;
      }

      id = R.id.btn_saveAndScan;
      LanguageTextView btnSaveAndScan = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndScan == null) {
        break missingId;
      }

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

      id = R.id.goods_attr_layout;
      ConstraintLayout goodsAttrLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodsAttrLayout == null) {
        break missingId;
      }

      id = R.id.goods_barcode_et;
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

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tag_tv;
      LanguageTextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.top_divide;
      View topDivide = ViewBindings.findChildViewById(rootView, id);
      if (topDivide == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      LanguageTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws a ClassCastException, not the
      // missing-view exception, if rootView is not a NestedScrollView.
      return new DialogGoodsInputBinding((NestedScrollView) rootView, addLayout, btnReAdd,
          btnReScan, btnSaveAndScan, d1, d2, d3, d4, d5, d6, d7, d8, d9, goodsAttrLayout,
          goodsBarcodeEt, goodsBarcodeTv, goodsLevelEt, goodsLevelTv, goodsMemberPriceEt,
          goodsMemberPriceTv, goodsNameEt, goodsNameTv, goodsOfficerEt, goodsOfficerTv,
          goodsOriginEt, goodsOriginTv, goodsRetailPriceEt, goodsRetailPriceTv,
          goodsSpecificationEt, goodsSpecificationTv, goodsTypeEt, goodsTypeTv, goodsUnitEt,
          goodsUnitTv, inputContainer, ivClose, tagTv, topDivide, tvComplete, tvTitle);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // shows an entry such as id/goods_level_et instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return type honest: callers never
    // receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
