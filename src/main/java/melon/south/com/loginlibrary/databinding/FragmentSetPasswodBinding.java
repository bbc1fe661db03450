/*
 * Gives typed access to the seven required views of the fragment_set_passwod layout: a password
 * field, a checkbox, title texts, a login button, a back image and a divider view. Both inflate
 * overloads inflate the layout and pass the root to bind. bind finds each child by id in a fixed
 * order, throws naming the first missing one, and otherwise builds the object. getRoot returns the
 * top ConstraintLayout.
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

import com.pelvalor.languagelibrary.LanguageCheckBox;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

/**
 * Created only by bind once every lookup succeeded, so every public field is non-null.
 */
public final class FragmentSetPasswodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bLogin;

  @NonNull
  public final LanguageCheckBox cbLabel;

  @NonNull
  public final LanguageEditText etPassword;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  @NonNull
  public final View vLine;

  private FragmentSetPasswodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bLogin, @NonNull LanguageCheckBox cbLabel,
      @NonNull LanguageEditText etPassword, @NonNull LanguageTextView tTitle,
      @NonNull LanguageTextView tTitleHint, @NonNull View vLine) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bLogin = bLogin;
    this.cbLabel = cbLabel;
    this.etPassword = etPassword;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPasswodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes yield no layout params until it is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when present, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_set_passwod, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first missing view in this order ends the search. If only et_password is absent, id is
      // R.id.et_password at the break and t_title, t_title_hint and v_line are not checked.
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

      id = R.id.cb_label;
      // A view with this id but of another type makes the implicit cast throw a
      // ClassCastException.
      LanguageCheckBox cbLabel = ViewBindings.findChildViewById(rootView, id);
      if (cbLabel == null) {
        break missingId;
      }

      id = R.id.et_password;
      LanguageEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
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

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new FragmentSetPasswodBinding((ConstraintLayout) rootView, bBack, bLogin, cbLabel,
          etPassword, tTitle, tTitleHint, vLine);
    }
    // The int id becomes its "package:id/name" resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
