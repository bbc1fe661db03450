/*
 * Gives typed access to the views of the fragment_pwd_login layout, so calling code needs no id
 * lookups of its own. Both inflate overloads inflate the layout and pass the root to bind. bind
 * can also be called directly on a view already inflated from this layout. It finds each of the
 * nine required children by id and builds the object through the private constructor. getRoot
 * hands back the top ConstraintLayout for use as the screen's content view.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.OtherLoginView;
import melon.south.com.loginlibrary.view.PhoneLoginView;
import melon.south.com.loginlibrary.view.PrivacyView;

/**
 * An instance exists only after every required child was found, so each public field stays
 * non-null for the life of the object.
 */
public final class FragmentPwdLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bForgotPwd;

  @NonNull
  public final LanguageTextView bLogin;

  @NonNull
  public final LanguageTextView bLoginSms;

  @NonNull
  public final LanguageTextView bRegister;

  @NonNull
  public final PrivacyView cPrivacy;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final OtherLoginView vOther;

  private FragmentPwdLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bForgotPwd, @NonNull LanguageTextView bLogin,
      @NonNull LanguageTextView bLoginSms, @NonNull LanguageTextView bRegister,
      @NonNull PrivacyView cPrivacy, @NonNull PhoneLoginView llPhone,
      @NonNull LanguageTextView tTitle, @NonNull OtherLoginView vOther) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bForgotPwd = bForgotPwd;
    this.bLogin = bLogin;
    this.bLoginSms = bLoginSms;
    this.bRegister = bRegister;
    this.cPrivacy = cPrivacy;
    this.llPhone = llPhone;
    this.tTitle = tTitle;
    this.vOther = vOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes do not take effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only lets it build fitting
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_pwd_login, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPwdLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Views are checked in this fixed order, so when several are missing the error names the
      // first. If b_back exists but b_forgot_pwd does not, id still holds R.id.b_forgot_pwd at the
      // break and the later views are never looked up.
      id = R.id.b_back;
      // If a view with this id exists but has another type, the implicit cast on assignment throws
      // a ClassCastException instead of breaking out.
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_forgot_pwd;
      LanguageTextView bForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (bForgotPwd == null) {
        break missingId;
      }

      id = R.id.b_login;
      LanguageTextView bLogin = ViewBindings.findChildViewById(rootView, id);
      if (bLogin == null) {
        break missingId;
      }

      id = R.id.b_login_sms;
      LanguageTextView bLoginSms = ViewBindings.findChildViewById(rootView, id);
      if (bLoginSms == null) {
        break missingId;
      }

      id = R.id.b_register;
      LanguageTextView bRegister = ViewBindings.findChildViewById(rootView, id);
      if (bRegister == null) {
        break missingId;
      }

      id = R.id.c_privacy;
      PrivacyView cPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      PhoneLoginView llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.t_title;
      LanguageTextView tTitle = ViewBindings.findChildViewById(rootView, id);
      if (tTitle == null) {
        break missingId;
      }

      id = R.id.v_other;
      OtherLoginView vOther = ViewBindings.findChildViewById(rootView, id);
      if (vOther == null) {
        break missingId;
      }

      return new FragmentPwdLoginBinding((ConstraintLayout) rootView, bBack, bForgotPwd, bLogin,
          bLoginSms, bRegister, cPrivacy, llPhone, tTitle, vOther);
    }
    // getResourceName turns the int id into its "package:id/name" form, so the message names the
    // view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
