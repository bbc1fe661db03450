/*
 * Holds typed references to the views of the fragment_user_center layout, so callers reach each
 * widget through a final field instead of looking it up by ID. An instance comes from inflate,
 * which inflates that layout and hands the root to bind, or from bind called directly on a view
 * inflated elsewhere. bind looks up each ID in a fixed order, stops at the first one that comes
 * back null and throws NullPointerException naming that resource, so a returned object never holds
 * a null field. The root must be a RelativeLayout, since bind casts it to that type and getRoot
 * returns it.
 */
package melon.south.com.mainlibrary.databinding;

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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageCheckBox;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;
import melon.south.com.mainlibrary.v.widget.BubbleView;

/**
 * Fields, constructor parameters, constructor assignments and the lookups in bind all follow one
 * shared order, and the constructor call at the end of bind depends on that order. Every public
 * field is final and set once, so a binding never points at a different view after it is built.
 */
public final class FragmentUserCenterBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout. Callers reach it only through getRoot, and bind
   * enforces the type with a cast when it builds the object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bubbleOrder, bubblePayment, bubbleReceived and bubbleSale share the BubbleView type and are
   * bound from bubble_order, bubble_payment, bubble_received and bubble_sale. Because they share a
   * type, swapping two of them in the constructor call would still compile.
   */
  @NonNull
  public final BubbleView bubbleOrder;

  @NonNull
  public final BubbleView bubblePayment;

  @NonNull
  public final BubbleView bubbleReceived;

  @NonNull
  public final BubbleView bubbleSale;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all the views it
   * references rather than drawing anything itself. goodsLayout below is the same kind of view.
   */
  @NonNull
  public final Group fileLayout;

  @NonNull
  public final Group goodsLayout;

  /**
   * Guideline objects are invisible positioning anchors for ConstraintLayout. guideH and guideV
   * are bound here so their position can be read or moved from code.
   */
  @NonNull
  public final Guideline guideH;

  @NonNull
  public final Guideline guideV;

  /**
   * ivDevice, ivFile, ivGoods and ivTemplate are AppCompatImageView, while ivDeviceConnectType,
   * ivLogo and ivLogoMask are plain ImageView. bind checks each type on assignment, so a view of
   * another class under that ID raises ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final ImageView ivDeviceConnectType;

  @NonNull
  public final AppCompatImageView ivFile;

  @NonNull
  public final AppCompatImageView ivGoods;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoMask;

  @NonNull
  public final AppCompatImageView ivTemplate;

  @NonNull
  public final LinearLayout layoutDataH;

  @NonNull
  public final ConstraintLayout layoutDataV;

  /**
   * Typed as plain View, so only View methods such as setVisibility or setOnClickListener are
   * available without a cast. layoutFile, layoutGoods, layoutTemplate, lineAddress and
   * lineQuestion are typed the same way.
   */
  @NonNull
  public final View layoutDevice;

  @NonNull
  public final View layoutFile;

  @NonNull
  public final View layoutGoods;

  @NonNull
  public final ConstraintLayout layoutOrder;

  @NonNull
  public final View layoutTemplate;

  @NonNull
  public final View lineAddress;

  @NonNull
  public final View lineQuestion;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llStore;

  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final RelativeLayout rlCoupon;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final LanguageTextView tvAddress;

  @NonNull
  public final LanguageTextView tvConnectUc;

  @NonNull
  public final LanguageTextView tvCoupon;

  @NonNull
  public final LanguageTextView tvCouponNum;

  @NonNull
  public final LanguageTextView tvCurrency;

  @NonNull
  public final LanguageTextView tvCurrencyNum;

  @NonNull
  public final LanguageTextView tvDeivceTitleV;

  @NonNull
  public final LanguageTextView tvDevice;

  @NonNull
  public final LanguageTextView tvDeviceHint;

  @NonNull
  public final LanguageTextView tvDeviceTitle;

  @NonNull
  public final LanguageTextView tvFile;

  @NonNull
  public final LanguageTextView tvFileHint;

  @NonNull
  public final LanguageTextView tvFileTitle;

  @NonNull
  public final LanguageTextView tvGoodsHint;

  @NonNull
  public final LanguageTextView tvGoodsTitle;

  /**
   * Despite its prefix, this field is a LanguageCheckBox rather than a LanguageTextView. It is
   * bound from tvHandbook_uc.
   */
  @NonNull
  public final LanguageCheckBox tvHandbookUc;

  @NonNull
  public final LanguageTextView tvHelp;

  @NonNull
  public final LanguageTextView tvLabel;

  @NonNull
  public final LanguageTextView tvName;

  @NonNull
  public final LanguageTextView tvOpinion;

  @NonNull
  public final LanguageTextView tvQuestion;

  @NonNull
  public final LanguageTextView tvSetting;

  @NonNull
  public final LanguageTextView tvStore;

  @NonNull
  public final LanguageTextView tvTemplateHint;

  @NonNull
  public final LanguageTextView tvTemplateTitle;

  /**
   * Bound from the ID tvTitle, whereas tvTitle1 below is bound from tv_title. Both IDs map to the
   * same camel-case name, so the second one carries a numeric suffix to keep the two fields
   * distinct.
   */
  @NonNull
  public final LanguageTextView tvTitle;

  /**
   * Bound from tv_title in bind. Keep it apart from tvTitle when changing either title.
   */
  @NonNull
  public final LanguageTextView tvTitle1;

  @NonNull
  public final LanguageTextView tvVipStatus;

  @NonNull
  public final LanguageTextView tvVipTips;

  @NonNull
  public final LinearLayout userVipLayout;

  private FragmentUserCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull BubbleView bubbleOrder, @NonNull BubbleView bubblePayment,
      @NonNull BubbleView bubbleReceived, @NonNull BubbleView bubbleSale, @NonNull Group fileLayout,
      @NonNull Group goodsLayout, @NonNull Guideline guideH, @NonNull Guideline guideV,
      @NonNull AppCompatImageView ivDevice, @NonNull ImageView ivDeviceConnectType,
      @NonNull AppCompatImageView ivFile, @NonNull AppCompatImageView ivGoods,
      @NonNull ImageView ivLogo, @NonNull ImageView ivLogoMask,
      @NonNull AppCompatImageView ivTemplate, @NonNull LinearLayout layoutDataH,
      @NonNull ConstraintLayout layoutDataV, @NonNull View layoutDevice, @NonNull View layoutFile,
      @NonNull View layoutGoods, @NonNull ConstraintLayout layoutOrder,
      @NonNull View layoutTemplate, @NonNull View lineAddress, @NonNull View lineQuestion,
      @NonNull LinearLayout llDevice, @NonNull LinearLayout llStore,
      @NonNull RelativeLayout llTop, @NonNull RelativeLayout rlCoupon,
      @NonNull RelativeLayout rlLogin, @NonNull LanguageTextView tvAddress,
      @NonNull LanguageTextView tvConnectUc, @NonNull LanguageTextView tvCoupon,
      @NonNull LanguageTextView tvCouponNum, @NonNull LanguageTextView tvCurrency,
      @NonNull LanguageTextView tvCurrencyNum, @NonNull LanguageTextView tvDeivceTitleV,
      @NonNull LanguageTextView tvDevice, @NonNull LanguageTextView tvDeviceHint,
      @NonNull LanguageTextView tvDeviceTitle, @NonNull LanguageTextView tvFile,
      @NonNull LanguageTextView tvFileHint, @NonNull LanguageTextView tvFileTitle,
      @NonNull LanguageTextView tvGoodsHint, @NonNull LanguageTextView tvGoodsTitle,
      @NonNull LanguageCheckBox tvHandbookUc, @NonNull LanguageTextView tvHelp,
      @NonNull LanguageTextView tvLabel, @NonNull LanguageTextView tvName,
      @NonNull LanguageTextView tvOpinion, @NonNull LanguageTextView tvQuestion,
      @NonNull LanguageTextView tvSetting, @NonNull LanguageTextView tvStore,
      @NonNull LanguageTextView tvTemplateHint, @NonNull LanguageTextView tvTemplateTitle,
      @NonNull LanguageTextView tvTitle, @NonNull LanguageTextView tvTitle1,
      @NonNull LanguageTextView tvVipStatus, @NonNull LanguageTextView tvVipTips,
      @NonNull LinearLayout userVipLayout) {
    // Plain field assignment: no view is looked up, copied or changed here.
    this.rootView = rootView;
    this.bubbleOrder = bubbleOrder;
    this.bubblePayment = bubblePayment;
    this.bubbleReceived = bubbleReceived;
    this.bubbleSale = bubbleSale;
    this.fileLayout = fileLayout;
    this.goodsLayout = goodsLayout;
    this.guideH = guideH;
    this.guideV = guideV;
    this.ivDevice = ivDevice;
    this.ivDeviceConnectType = ivDeviceConnectType;
    this.ivFile = ivFile;
    this.ivGoods = ivGoods;
    this.ivLogo = ivLogo;
    this.ivLogoMask = ivLogoMask;
    this.ivTemplate = ivTemplate;
    this.layoutDataH = layoutDataH;
    this.layoutDataV = layoutDataV;
    this.layoutDevice = layoutDevice;
    this.layoutFile = layoutFile;
    this.layoutGoods = layoutGoods;
    this.layoutOrder = layoutOrder;
    this.layoutTemplate = layoutTemplate;
    this.lineAddress = lineAddress;
    this.lineQuestion = lineQuestion;
    this.llDevice = llDevice;
    this.llStore = llStore;
    this.llTop = llTop;
    this.rlCoupon = rlCoupon;
    this.rlLogin = rlLogin;
    this.tvAddress = tvAddress;
    this.tvConnectUc = tvConnectUc;
    this.tvCoupon = tvCoupon;
    this.tvCouponNum = tvCouponNum;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyNum = tvCurrencyNum;
    this.tvDeivceTitleV = tvDeivceTitleV;
    this.tvDevice = tvDevice;
    this.tvDeviceHint = tvDeviceHint;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvFile = tvFile;
    this.tvFileHint = tvFileHint;
    this.tvFileTitle = tvFileTitle;
    this.tvGoodsHint = tvGoodsHint;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvHandbookUc = tvHandbookUc;
    this.tvHelp = tvHelp;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvOpinion = tvOpinion;
    this.tvQuestion = tvQuestion;
    this.tvSetting = tvSetting;
    this.tvStore = tvStore;
    this.tvTemplateHint = tvTemplateHint;
    this.tvTemplateTitle = tvTemplateTitle;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvVipStatus = tvVipStatus;
    this.tvVipTips = tvVipTips;
    this.userVipLayout = userVipLayout;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers can use
   * RelativeLayout methods without casting. It returns the same view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout_ attributes on the root of fragment_user_center have no
   * parent to build LayoutParams from and are dropped. The caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it still supplies LayoutParams for the root, even if attachToParent is
   * false. If attachToParent is true, parent must be non-null or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate would return parent
    // instead of the inflated root, and bind would then search the wrong view and fail its cast.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    // The view is attached by hand after inflation so that bind receives root, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as the exception thrown by bind, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts a view that was inflated elsewhere, such as one a fragment already holds, and builds
   * the binding from it without inflating again. Each lookup uses ViewBindings.findChildViewById
   * on rootView. The order of the lookups decides which ID is reported when several are absent.
   */
  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // On the first view that is not found, leave the block and report its ID.
    int id;
    // id is assigned before each lookup and never reset, so after a break it still holds the ID
    // that failed. For example, if bubble_order and bubble_payment are found but bubble_received
    // is not, the block exits with id equal to R.id.bubble_received, and the message names that
    // resource.
    missingId: {
      id = R.id.bubble_order;
      // The result is generic, so the assignment carries an implicit cast. A view with this ID but
      // of another class throws ClassCastException here instead of reaching the missing-view path,
      // and the same holds for every lookup below.
      BubbleView bubbleOrder = ViewBindings.findChildViewById(rootView, id);
      if (bubbleOrder == null) {
        break missingId;
      }

      id = R.id.bubble_payment;
      BubbleView bubblePayment = ViewBindings.findChildViewById(rootView, id);
      if (bubblePayment == null) {
        break missingId;
      }

      id = R.id.bubble_received;
      BubbleView bubbleReceived = ViewBindings.findChildViewById(rootView, id);
      if (bubbleReceived == null) {
        break missingId;
      }

      id = R.id.bubble_sale;
      BubbleView bubbleSale = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSale == null) {
        break missingId;
      }

      // Group and Guideline lookups behave like any other view: they must be present under these
      // IDs or bind fails, even though neither draws anything.
      id = R.id.file_layout;
      Group fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.goods_layout;
      Group goodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodsLayout == null) {
        break missingId;
      }

      id = R.id.guide_h;
      Guideline guideH = ViewBindings.findChildViewById(rootView, id);
      if (guideH == null) {
        break missingId;
      }

      id = R.id.guide_v;
      Guideline guideV = ViewBindings.findChildViewById(rootView, id);
      if (guideV == null) {
        break missingId;
      }

      id = R.id.iv_device;
      AppCompatImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivDeviceConnectType;
      ImageView ivDeviceConnectType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceConnectType == null) {
        break missingId;
      }

      id = R.id.iv_file;
      AppCompatImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      AppCompatImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivLogo_mask;
      ImageView ivLogoMask = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoMask == null) {
        break missingId;
      }

      id = R.id.iv_template;
      AppCompatImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.layout_data_h;
      LinearLayout layoutDataH = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataH == null) {
        break missingId;
      }

      id = R.id.layout_data_v;
      ConstraintLayout layoutDataV = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataV == null) {
        break missingId;
      }

      id = R.id.layout_device;
      View layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }

      id = R.id.layout_file;
      View layoutFile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.layout_goods;
      View layoutGoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layout_order;
      ConstraintLayout layoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrder == null) {
        break missingId;
      }

      id = R.id.layout_template;
      View layoutTemplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplate == null) {
        break missingId;
      }

      id = R.id.line_address;
      View lineAddress = ViewBindings.findChildViewById(rootView, id);
      if (lineAddress == null) {
        break missingId;
      }

      id = R.id.line_question;
      View lineQuestion = ViewBindings.findChildViewById(rootView, id);
      if (lineQuestion == null) {
        break missingId;
      }

      id = R.id.llDevice;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.llStore;
      LinearLayout llStore = ViewBindings.findChildViewById(rootView, id);
      if (llStore == null) {
        break missingId;
      }

      id = R.id.ll_top;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rlCoupon;
      RelativeLayout rlCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rlCoupon == null) {
        break missingId;
      }

      id = R.id.rlLogin;
      RelativeLayout rlLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      LanguageTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvConnect_uc;
      LanguageTextView tvConnectUc = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectUc == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      LanguageTextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_coupon_num;
      LanguageTextView tvCouponNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponNum == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      LanguageTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_currency_num;
      LanguageTextView tvCurrencyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyNum == null) {
        break missingId;
      }

      id = R.id.tv_deivce_title_v;
      LanguageTextView tvDeivceTitleV = ViewBindings.findChildViewById(rootView, id);
      if (tvDeivceTitleV == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      LanguageTextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_hint;
      LanguageTextView tvDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      LanguageTextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvFile;
      LanguageTextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tv_file_hint;
      LanguageTextView tvFileHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFileHint == null) {
        break missingId;
      }

      id = R.id.tv_file_title;
      LanguageTextView tvFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_goods_hint;
      LanguageTextView tvGoodsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsHint == null) {
        break missingId;
      }

      id = R.id.tv_goods_title;
      LanguageTextView tvGoodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      // The check below only tests for null. The LanguageCheckBox type is enforced by the cast on
      // assignment.
      id = R.id.tvHandbook_uc;
      LanguageCheckBox tvHandbookUc = ViewBindings.findChildViewById(rootView, id);
      if (tvHandbookUc == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      LanguageTextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      LanguageTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      LanguageTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOpinion;
      LanguageTextView tvOpinion = ViewBindings.findChildViewById(rootView, id);
      if (tvOpinion == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      LanguageTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      LanguageTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvStore;
      LanguageTextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_template_hint;
      LanguageTextView tvTemplateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateHint == null) {
        break missingId;
      }

      id = R.id.tv_template_title;
      LanguageTextView tvTemplateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateTitle == null) {
        break missingId;
      }

      // tvTitle and tv_title are separate IDs looked up one after the other. Both must exist, and
      // they are stored in tvTitle and tvTitle1 respectively.
      id = R.id.tvTitle;
      LanguageTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LanguageTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_vip_status;
      LanguageTextView tvVipStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVipStatus == null) {
        break missingId;
      }

      id = R.id.tv_vip_tips;
      LanguageTextView tvVipTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTips == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor call means every lookup above returned a
      // non-null view.
      id = R.id.user_vip_layout;
      LinearLayout userVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (userVipLayout == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child is found, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view message.
      // Arguments are matched to the constructor by position.
      return new FragmentUserCenterBinding((RelativeLayout) rootView, bubbleOrder, bubblePayment,
          bubbleReceived, bubbleSale, fileLayout, goodsLayout, guideH, guideV, ivDevice,
          ivDeviceConnectType, ivFile, ivGoods, ivLogo, ivLogoMask, ivTemplate, layoutDataH,
          layoutDataV, layoutDevice, layoutFile, layoutGoods, layoutOrder, layoutTemplate,
          lineAddress, lineQuestion, llDevice, llStore, llTop, rlCoupon, rlLogin, tvAddress,
          tvConnectUc, tvCoupon, tvCouponNum, tvCurrency, tvCurrencyNum, tvDeivceTitleV, tvDevice,
          tvDeviceHint, tvDeviceTitle, tvFile, tvFileHint, tvFileTitle, tvGoodsHint, tvGoodsTitle,
          tvHandbookUc, tvHelp, tvLabel, tvName, tvOpinion, tvQuestion, tvSetting, tvStore,
          tvTemplateHint, tvTemplateTitle, tvTitle, tvTitle1, tvVipStatus, tvVipTips, userVipLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind receive it unless they
    // catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
