/*
 * Inflates the user info layout and resolves five required children: a confirm text view, a
 * nickname edit text and three image views. bind looks each one up by id and either returns a
 * binding holding all five or throws for the first one absent; both inflate overloads finish in
 * bind. Every field is final and set once in the private constructor, so a binding never points at
 * a different view afterwards.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView btnConfirm;

  @NonNull
  public final LanguageEditText etNickname;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivPhoto;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView btnConfirm, @NonNull LanguageEditText etNickname,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivPhoto) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNickname = etNickname;
    this.ivAvatar = ivAvatar;
    this.ivEdit = ivEdit;
    this.ivPhoto = ivPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent provide layout params; attachToParent true then adds
    // the view, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The labeled block turns any failed lookup into a jump to the error path below, keeping the
    // success path free of nested ifs.
    missingId: {
      // Lookups run in alphabetical order of id, so if both iv_edit and iv_photo are absent the
      // error names iv_edit.
      id = R.id.btn_confirm;
      // findChildViewById is generic, so a view with this id but of another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      LanguageTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      LanguageEditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      AppCompatImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      return new ActivityUserInfoBinding((ConstraintLayout) rootView, btnConfirm, etNickname,
          ivAvatar, ivEdit, ivPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
