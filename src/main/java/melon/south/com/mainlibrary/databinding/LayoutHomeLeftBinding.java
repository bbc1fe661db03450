/*
 * Binds the views of the layout_home_left layout to typed final fields, so callers reach its
 * eighteen child views without repeating id lookups. Both inflate overloads end in bind. bind
 * looks up every child by id, casts the root to ConstraintLayout and passes all the references to
 * the private constructor, which is the only way to create an instance. The binding holds nothing
 * but these references, so each instance stays tied to the view tree it was built from.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class LayoutHomeLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and is set once in the constructor with a view that bind has
   * already found to be non-null, so holders of the binding need no null checks.
   */
  @NonNull
  public final LanguageTextView btnLogout;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivMyIcon;

  @NonNull
  public final RelativeLayout ivReturn;

  @NonNull
  public final LanguageTextView ltvService;

  /**
   * A nested ConstraintLayout with the id top, separate from the root; both are ConstraintLayouts,
   * but only the root comes back from getRoot.
   */
  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final LanguageTextView tvAccount;

  @NonNull
  public final LanguageTextView tvBluetooth;

  /**
   * The only plain TextView among the text fields; the other text fields are LanguageTextView.
   */
  @NonNull
  public final TextView tvCloudSpace;

  @NonNull
  public final LanguageTextView tvHomeHelpCenter;

  @NonNull
  public final LanguageTextView tvHomeSetting;

  @NonNull
  public final LanguageTextView tvMyFile;

  @NonNull
  public final LanguageTextView tvMyLabel;

  @NonNull
  public final LanguageTextView tvMyOrder;

  @NonNull
  public final LanguageTextView tvMyPhone;

  @NonNull
  public final LanguageTextView tvMyShops;

  @NonNull
  public final LanguageTextView tvShop;

  @NonNull
  public final LanguageTextView tvTemplateExample;

  /**
   * Only bind calls this constructor, so the argument order here must match the call in bind. Many
   * parameters share a type, so swapping two of them would still compile but would wire the wrong
   * views to the fields.
   */
  private LayoutHomeLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView btnLogout, @NonNull ImageView ivBluetooth,
      @NonNull ImageView ivMyIcon, @NonNull RelativeLayout ivReturn,
      @NonNull LanguageTextView ltvService, @NonNull ConstraintLayout top,
      @NonNull LanguageTextView tvAccount, @NonNull LanguageTextView tvBluetooth,
      @NonNull TextView tvCloudSpace, @NonNull LanguageTextView tvHomeHelpCenter,
      @NonNull LanguageTextView tvHomeSetting, @NonNull LanguageTextView tvMyFile,
      @NonNull LanguageTextView tvMyLabel, @NonNull LanguageTextView tvMyOrder,
      @NonNull LanguageTextView tvMyPhone, @NonNull LanguageTextView tvMyShops,
      @NonNull LanguageTextView tvShop, @NonNull LanguageTextView tvTemplateExample) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.ivBluetooth = ivBluetooth;
    this.ivMyIcon = ivMyIcon;
    this.ivReturn = ivReturn;
    this.ltvService = ltvService;
    this.top = top;
    this.tvAccount = tvAccount;
    this.tvBluetooth = tvBluetooth;
    this.tvCloudSpace = tvCloudSpace;
    this.tvHomeHelpCenter = tvHomeHelpCenter;
    this.tvHomeSetting = tvHomeSetting;
    this.tvMyFile = tvMyFile;
    this.tvMyLabel = tvMyLabel;
    this.tvMyOrder = tvMyOrder;
    this.tvMyPhone = tvMyPhone;
    this.tvMyShops = tvMyShops;
    this.tvShop = tvShop;
    this.tvTemplateExample = tvTemplateExample;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and stays detached; the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutHomeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to build the root's layout params,
    // and attaching happens only in the addView call below.
    View root = inflater.inflate(R.layout.layout_home_left, parent, false);
    // Calls addView on parent directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeLeftBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves the labeled block and skips its return, so the code after the block runs only
    // when a lookup came back null.
    missingId: {
      id = R.id.btn_logout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none of them has the id.
      LanguageTextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_my_icon;
      ImageView ivMyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyIcon == null) {
        break missingId;
      }

      id = R.id.iv_return;
      RelativeLayout ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.ltv_service;
      LanguageTextView ltvService = ViewBindings.findChildViewById(rootView, id);
      if (ltvService == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_account;
      LanguageTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth;
      LanguageTextView tvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_cloud_space;
      TextView tvCloudSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpace == null) {
        break missingId;
      }

      id = R.id.tv_home_help_center;
      LanguageTextView tvHomeHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeHelpCenter == null) {
        break missingId;
      }

      id = R.id.tv_home_setting;
      LanguageTextView tvHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSetting == null) {
        break missingId;
      }

      id = R.id.tv_my_file;
      LanguageTextView tvMyFile = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFile == null) {
        break missingId;
      }

      id = R.id.tv_my_label;
      LanguageTextView tvMyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyLabel == null) {
        break missingId;
      }

      id = R.id.tv_my_order;
      LanguageTextView tvMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrder == null) {
        break missingId;
      }

      id = R.id.tv_my_phone;
      LanguageTextView tvMyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMyPhone == null) {
        break missingId;
      }

      id = R.id.tv_my_shops;
      LanguageTextView tvMyShops = ViewBindings.findChildViewById(rootView, id);
      if (tvMyShops == null) {
        break missingId;
      }

      id = R.id.tv_shop;
      LanguageTextView tvShop = ViewBindings.findChildViewById(rootView, id);
      if (tvShop == null) {
        break missingId;
      }

      id = R.id.tv_template_example;
      LanguageTextView tvTemplateExample = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateExample == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout; any other root throws
      // ClassCastException here, even after all eighteen lookups succeed.
      return new LayoutHomeLeftBinding((ConstraintLayout) rootView, btnLogout, ivBluetooth,
          ivMyIcon, ivReturn, ltvService, top, tvAccount, tvBluetooth, tvCloudSpace,
          tvHomeHelpCenter, tvHomeSetting, tvMyFile, tvMyLabel, tvMyOrder, tvMyPhone, tvMyShops,
          tvShop, tvTemplateExample);
    }
    // Example: if iv_my_icon is absent, btn_logout and iv_bluetooth are found first, id still
    // holds R.id.iv_my_icon at the break, and getResourceName turns it into the
    // package:id/iv_my_icon form used in the message. Views found before the break are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any of the listed views therefore fails as soon as bind runs, not later
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
