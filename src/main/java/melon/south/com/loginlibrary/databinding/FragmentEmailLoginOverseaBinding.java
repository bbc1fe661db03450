/*
 * Inflates the oversea email login fragment layout and resolves twelve required children: a back
 * ImageView, three language-aware text views, a PrivacyView, a RadioGroup with two language-aware
 * radio buttons, a FrameLayout, an EmailLoginView, a PhoneLoginView and an OtherLoginView. bind
 * checks each id in turn and returns a binding only when all twelve exist; the first absent one
 * ends the search with a NullPointerException naming it. The binding only holds references and
 * sets no checked state or visibility on any of them.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageRadioButton;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.EmailLoginView;
import melon.south.com.loginlibrary.view.OtherLoginView;
import melon.south.com.loginlibrary.view.PhoneLoginView;
import melon.south.com.loginlibrary.view.PrivacyView;

public final class FragmentEmailLoginOverseaBinding implements ViewBinding {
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
  public final RadioGroup groupType;

  @NonNull
  public final FrameLayout llBind;

  @NonNull
  public final EmailLoginView llEmail;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageRadioButton rbEmail;

  @NonNull
  public final LanguageRadioButton rbPhone;

  @NonNull
  public final OtherLoginView vOther;

  private FragmentEmailLoginOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bForgotPwd,
      @NonNull LanguageTextView bLogin, @NonNull LanguageTextView bRegister,
      @NonNull PrivacyView cPrivacy, @NonNull RadioGroup groupType, @NonNull FrameLayout llBind,
      @NonNull EmailLoginView llEmail, @NonNull PhoneLoginView llPhone,
      @NonNull LanguageRadioButton rbEmail, @NonNull LanguageRadioButton rbPhone,
      @NonNull OtherLoginView vOther) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bForgotPwd = bForgotPwd;
    this.bLogin = bLogin;
    this.bRegister = bRegister;
    this.cPrivacy = cPrivacy;
    this.groupType = groupType;
    this.llBind = llBind;
    this.llEmail = llEmail;
    this.llPhone = llPhone;
    this.rbEmail = rbEmail;
    this.rbPhone = rbPhone;
    this.vOther = vOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root; callers that need them
    // should use the three-argument form with a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent provide layout params only; attachToParent true adds
    // the view afterwards, so a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_email_login_oversea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginOverseaBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each lookup writes id first, so breaking out leaves the failing id for the message below.
    missingId: {
      // Order is alphabetical by id: with ll_phone and rb_email both missing, ll_phone is reported
      // and rb_email is never looked up.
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
      PrivacyView cPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cPrivacy == null) {
        break missingId;
      }

      // The RadioGroup and its two buttons are resolved separately; the binding reads no checked
      // state from them.
      id = R.id.group_type;
      RadioGroup groupType = ViewBindings.findChildViewById(rootView, id);
      if (groupType == null) {
        break missingId;
      }

      id = R.id.ll_bind;
      FrameLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.ll_email;
      EmailLoginView llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      // findChildViewById is generic, so a view at ll_phone of another type fails here with
      // ClassCastException instead of the missing-view message.
      PhoneLoginView llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.rb_email;
      LanguageRadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
      if (rbEmail == null) {
        break missingId;
      }

      id = R.id.rb_phone;
      LanguageRadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.v_other;
      OtherLoginView vOther = ViewBindings.findChildViewById(rootView, id);
      if (vOther == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast still needs the root to be a
      // ConstraintLayout.
      return new FragmentEmailLoginOverseaBinding((ConstraintLayout) rootView, bBack, bForgotPwd,
          bLogin, bRegister, cPrivacy, groupType, llBind, llEmail, llPhone, rbEmail, rbPhone,
          vOther);
    }
    // getResourceName returns package:id/name, e.g. a missing group_type yields a message ending
    // in id/group_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
