/*
 * Binds the views of the view_email_login layout to typed public fields so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands it to bind,
 * which looks up twelve child views in a fixed order and throws on the first one it cannot find.
 * bind can also be called directly on a tree inflated elsewhere. The object holds only final
 * references, so it always reflects the tree it was built from and never searches it again.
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

public final class ViewEmailLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to ConstraintLayout, and getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView bGetVerify;

  @NonNull
  public final ImageView cbEye;

  @NonNull
  public final LanguageEditText etEmail;

  @NonNull
  public final LanguageEditText etPasswordEmail;

  @NonNull
  public final LanguageEditText etVerifyCode;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references in the
   * layout, so groupPassword and groupVerify are the handles for showing or hiding those sets of
   * views together.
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
  public final View vLineEmail;

  @NonNull
  public final View vLineP;

  @NonNull
  public final View vLinePassword;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before construction.
   */
  private ViewEmailLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView bGetVerify, @NonNull ImageView cbEye,
      @NonNull LanguageEditText etEmail, @NonNull LanguageEditText etPasswordEmail,
      @NonNull LanguageEditText etVerifyCode, @NonNull Group groupPassword,
      @NonNull Group groupVerify, @NonNull ImageView ivClear, @NonNull ImageView ivPwdClear,
      @NonNull View vLineEmail, @NonNull View vLineP, @NonNull View vLinePassword) {
    this.rootView = rootView;
    this.bGetVerify = bGetVerify;
    this.cbEye = cbEye;
    this.etEmail = etEmail;
    this.etPasswordEmail = etPasswordEmail;
    this.etVerifyCode = etVerifyCode;
    this.groupPassword = groupPassword;
    this.groupVerify = groupVerify;
    this.ivClear = ivClear;
    this.ivPwdClear = ivPwdClear;
    this.vLineEmail = vLineEmail;
    this.vLineP = vLineP;
    this.vLinePassword = vLinePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent so its layout params come from parent, but it is never
    // attached here; attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.view_email_login, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out past the return, leaving id holding the id that was not found.
    // For example, if cb_eye is absent, b_get_verify is found first, the break happens with id
    // equal to R.id.cb_eye, and the ten later lookups never run.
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

      id = R.id.et_email;
      LanguageEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password_email;
      LanguageEditText etPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordEmail == null) {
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

      id = R.id.v_line_email;
      View vLineEmail = ViewBindings.findChildViewById(rootView, id);
      if (vLineEmail == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // twelve children exist.
      return new ViewEmailLoginBinding((ConstraintLayout) rootView, bGetVerify, cbEye, etEmail,
          etPasswordEmail, etVerifyCode, groupPassword, groupVerify, ivClear, ivPwdClear,
          vLineEmail, vLineP, vLinePassword);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
