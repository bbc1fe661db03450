/*
 * Inflates the email login fragment layout and resolves eight required children: a back image,
 * four language-aware text views, and the PrivacyView, EmailLoginView and OtherLoginView widgets.
 * bind looks them up one id at a time and returns a binding holding all eight, or throws a
 * NullPointerException naming the first absent id. Both inflate overloads finish in bind, and the
 * fields are final, set only by the private constructor that bind calls.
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
import melon.south.com.loginlibrary.view.EmailLoginView;
import melon.south.com.loginlibrary.view.OtherLoginView;
import melon.south.com.loginlibrary.view.PrivacyView;

public final class FragmentEmailLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bForgotPwd;

  @NonNull
  public final LanguageTextView bLogin;

  @NonNull
  public final LanguageTextView bRegister;

  @NonNull
  public final PrivacyView cPrivacy;

  @NonNull
  public final EmailLoginView llEmail;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final OtherLoginView vOther;

  private FragmentEmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bForgotPwd, @NonNull LanguageTextView bLogin,
      @NonNull LanguageTextView bRegister, @NonNull PrivacyView cPrivacy,
      @NonNull EmailLoginView llEmail, @NonNull LanguageTextView tTitle,
      @NonNull OtherLoginView vOther) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bForgotPwd = bForgotPwd;
    this.bLogin = bLogin;
    this.bRegister = bRegister;
    this.cPrivacy = cPrivacy;
    this.llEmail = llEmail;
    this.tTitle = tTitle;
    this.vOther = vOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent gives only layout params; attachToParent true then calls addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Any failed lookup breaks out of this block to the error path, so the constructor runs only
    // with every view found.
    missingId: {
      // Ids are checked in alphabetical order; with b_login and v_other both missing the message
      // names b_login.
      id = R.id.b_back;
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

      id = R.id.b_register;
      LanguageTextView bRegister = ViewBindings.findChildViewById(rootView, id);
      if (bRegister == null) {
        break missingId;
      }

      id = R.id.c_privacy;
      // Custom views are matched by id and type together: a view at c_privacy that is not a
      // PrivacyView fails with ClassCastException here, since findChildViewById is generic.
      PrivacyView cPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_email;
      EmailLoginView llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentEmailLoginBinding((ConstraintLayout) rootView, bBack, bForgotPwd, bLogin,
          bRegister, cPrivacy, llEmail, tTitle, vOther);
    }
    // The name comes back as package:id/name, e.g. a missing ll_email ends the message with
    // id/ll_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
