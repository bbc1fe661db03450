/*
 * Binds the fourteen child views of the view_phone_login layout to typed public fields. inflate
 * builds the tree, optionally adds it to a parent, and defers to bind. bind looks the children up
 * in a fixed order and either constructs the binding or throws, naming the first id it could not
 * find. It shares bGetVerify, cbEye, etVerifyCode, the two groups, both clear icons, vLineP and
 * vLinePassword with ViewEmailLoginBinding. In their place it has etPassword and etSmsPhone, and
 * it adds tCountry, vLineMiddle and vLinePhone.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

public final class ViewPhoneLoginBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot hands it back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView bGetVerify;

  @NonNull
  public final ImageView cbEye;

  @NonNull
  public final LanguageEditText etPassword;

  @NonNull
  public final LanguageEditText etSmsPhone;

  @NonNull
  public final LanguageEditText etVerifyCode;

  /**
   * A ConstraintLayout Group; setting its visibility applies to all the views it references, so
   * groupPassword and groupVerify switch whole sets of fields at once.
   */
  @NonNull
  public final Group groupPassword;

  @NonNull
  public final Group groupVerify;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPwdClear;

  @NonNull
  public final LanguageTextView tCountry;

  @NonNull
  public final View vLineMiddle;

  @NonNull
  public final View vLineP;

  @NonNull
  public final View vLinePassword;

  @NonNull
  public final View vLinePhone;

  /**
   * Private so every instance is created by bind after all fourteen lookups have succeeded.
   */
  private ViewPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView bGetVerify, @NonNull ImageView cbEye,
      @NonNull LanguageEditText etPassword, @NonNull LanguageEditText etSmsPhone,
      @NonNull LanguageEditText etVerifyCode, @NonNull Group groupPassword,
      @NonNull Group groupVerify, @NonNull ImageView ivClear, @NonNull ImageView ivPwdClear,
      @NonNull LanguageTextView tCountry, @NonNull View vLineMiddle, @NonNull View vLineP,
      @NonNull View vLinePassword, @NonNull View vLinePhone) {
    this.rootView = rootView;
    this.bGetVerify = bGetVerify;
    this.cbEye = cbEye;
    this.etPassword = etPassword;
    this.etSmsPhone = etSmsPhone;
    this.etVerifyCode = etVerifyCode;
    this.groupPassword = groupPassword;
    this.groupVerify = groupVerify;
    this.ivClear = ivClear;
    this.ivPwdClear = ivPwdClear;
    this.tCountry = tCountry;
    this.vLineMiddle = vLineMiddle;
    this.vLineP = vLineP;
    this.vLinePassword = vLinePassword;
    this.vLinePhone = vLinePhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root's layout params from the XML have no parent to resolve
    // against, and the caller must add the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params without adding the view
    // yet.
    View root = inflater.inflate(R.layout.view_phone_login, parent, false);
    // addView is called on parent, so attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhoneLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run in order and stop at the first miss. If t_country is missing, the nine lookups
    // before it have succeeded, id equals R.id.t_country at the break, and v_line_middle,
    // v_line_p, v_line_password and v_line_phone are not checked.
    missingId: {
      id = R.id.b_get_verify;
      LanguageTextView bGetVerify = ViewBindings.findChildViewById(rootView, id);
      if (bGetVerify == null) {
        break missingId;
      }

      id = R.id.cb_eye;
      ImageView cbEye = ViewBindings.findChildViewById(rootView, id);
      if (cbEye == null) {
        break missingId;
      }

      id = R.id.et_password;
      LanguageEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_sms_phone;
      LanguageEditText etSmsPhone = ViewBindings.findChildViewById(rootView, id);
      if (etSmsPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      LanguageEditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.group_password;
      Group groupPassword = ViewBindings.findChildViewById(rootView, id);
      if (groupPassword == null) {
        break missingId;
      }

      id = R.id.group_verify;
      Group groupVerify = ViewBindings.findChildViewById(rootView, id);
      if (groupVerify == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_pwd_clear;
      ImageView ivPwdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdClear == null) {
        break missingId;
      }

      id = R.id.t_country;
      LanguageTextView tCountry = ViewBindings.findChildViewById(rootView, id);
      if (tCountry == null) {
        break missingId;
      }

      id = R.id.v_line_middle;
      View vLineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (vLineMiddle == null) {
        break missingId;
      }

      id = R.id.v_line_p;
      View vLineP = ViewBindings.findChildViewById(rootView, id);
      if (vLineP == null) {
        break missingId;
      }

      id = R.id.v_line_password;
      View vLinePassword = ViewBindings.findChildViewById(rootView, id);
      if (vLinePassword == null) {
        break missingId;
      }

      id = R.id.v_line_phone;
      View vLinePhone = ViewBindings.findChildViewById(rootView, id);
      if (vLinePhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child was
      // found.
      return new ViewPhoneLoginBinding((ConstraintLayout) rootView, bGetVerify, cbEye, etPassword,
          etSmsPhone, etVerifyCode, groupPassword, groupVerify, ivClear, ivPwdClear, tCountry,
          vLineMiddle, vLineP, vLinePassword, vLinePhone);
    }
    // Runs only after a break; id still holds the failed lookup's id, which getResourceName turns
    // into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
