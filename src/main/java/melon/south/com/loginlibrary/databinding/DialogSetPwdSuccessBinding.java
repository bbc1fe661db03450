/*
 * Inflates a dialog layout rooted in a CardView and resolves its five required children: a
 * FrameLayout, an icon image, and three language-aware text views for title, message and confirm.
 * bind checks the ids one by one and builds the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first absent id. Both inflate overloads end in bind.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

public final class DialogSetPwdSuccessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flContext;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LanguageTextView message;

  @NonNull
  public final LanguageTextView title;

  @NonNull
  public final LanguageTextView tvConfirm;

  private DialogSetPwdSuccessBinding(@NonNull CardView rootView, @NonNull FrameLayout flContext,
      @NonNull AppCompatImageView ivIcon, @NonNull LanguageTextView message,
      @NonNull LanguageTextView title, @NonNull LanguageTextView tvConfirm) {
    this.rootView = rootView;
    this.flContext = flContext;
    this.ivIcon = ivIcon;
    this.message = message;
    this.title = title;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPwdSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPwdSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent only supplies layout params unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_pwd_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPwdSuccessBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step sets id before its lookup, so the break always leaves id pointing at the view that
    // failed.
    missingId: {
      id = R.id.fl_context;
      FrameLayout flContext = ViewBindings.findChildViewById(rootView, id);
      if (flContext == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.message;
      LanguageTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      LanguageTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This id is camelCase unlike the others and is checked last, since tvConfirm sorts after
      // title.
      id = R.id.tvConfirm;
      LanguageTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a CardView; another root type makes this cast throw ClassCastException.
      return new DialogSetPwdSuccessBinding((CardView) rootView, flContext, ivIcon, message, title,
          tvConfirm);
    }
    // getResourceName returns the full package:id/name form, e.g. a missing title gives a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
