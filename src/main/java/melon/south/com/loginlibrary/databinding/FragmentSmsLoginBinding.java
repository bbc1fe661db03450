/*
 * Gives typed access to the eight required views of the fragment_sms_login layout, including the
 * phone input, privacy and other-login views. Both inflate overloads inflate the layout and pass
 * the root to bind. bind can also be called directly on an already inflated view. It looks up each
 * child by id, stops at the first missing one with an exception naming it, and otherwise builds
 * the object. getRoot returns the top ConstraintLayout.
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
 * Instances come only from bind after every lookup succeeded, so each public field holds a
 * non-null view.
 */
public final class FragmentSmsLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bLogin;

  @NonNull
  public final LanguageTextView bLoginPwd;

  @NonNull
  public final PrivacyView cPrivacy;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  @NonNull
  public final OtherLoginView vOther;

  private FragmentSmsLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bLogin, @NonNull LanguageTextView bLoginPwd,
      @NonNull PrivacyView cPrivacy, @NonNull PhoneLoginView llPhone,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint,
      @NonNull OtherLoginView vOther) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bLogin = bLogin;
    this.bLoginPwd = bLoginPwd;
    this.cPrivacy = cPrivacy;
    this.llPhone = llPhone;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.vOther = vOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes produce no layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here; the parent only gives the inflater a source for layout params,
    // and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_sms_login, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The checks run in a fixed order and the first missing id is the one reported. If
      // b_login_pwd is absent, id holds R.id.b_login_pwd at the break and c_privacy through
      // v_other are never looked up.
      id = R.id.b_back;
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_login;
      LanguageTextView bLogin = ViewBindings.findChildViewById(rootView, id);
      if (bLogin == null) {
        break missingId;
      }

      id = R.id.b_login_pwd;
      LanguageTextView bLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (bLoginPwd == null) {
        break missingId;
      }

      id = R.id.c_privacy;
      // A view under c_privacy that is not a PrivacyView makes the implicit cast throw a
      // ClassCastException rather than break out.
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

      id = R.id.t_title_hint;
      LanguageTextView tTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tTitleHint == null) {
        break missingId;
      }

      id = R.id.v_other;
      OtherLoginView vOther = ViewBindings.findChildViewById(rootView, id);
      if (vOther == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new FragmentSmsLoginBinding((ConstraintLayout) rootView, bBack, bLogin, bLoginPwd,
          cPrivacy, llPhone, tTitle, tTitleHint, vOther);
    }
    // The int id is turned into its "package:id/name" resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
