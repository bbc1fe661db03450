/*
 * Gives typed access to the seven required views of the fragment_set_password_oversea layout: a
 * password field, a checkbox, two title texts, a login button, a back image and a line view. Both
 * inflate overloads inflate the layout and pass the root to bind. bind finds each child by id in a
 * fixed order, throws naming the first one it cannot find, and otherwise builds the object through
 * the private constructor. getRoot returns the top ConstraintLayout.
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
 * Only bind creates instances, and only after all seven views were found, so no public field is
 * null.
 */
public final class FragmentSetPasswordOverseaBinding implements ViewBinding {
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

  private FragmentSetPasswordOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bLogin,
      @NonNull LanguageCheckBox cbLabel, @NonNull LanguageEditText etPassword,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint, @NonNull View vLine) {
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
  public static FragmentSetPasswordOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswordOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only lets it create matching layout
    // params.
    View root = inflater.inflate(R.layout.fragment_set_password_oversea, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswordOverseaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order decides which id is reported. If b_back and cb_label are both missing, the break
      // happens at b_back and the message names b_back alone.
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
      LanguageCheckBox cbLabel = ViewBindings.findChildViewById(rootView, id);
      if (cbLabel == null) {
        break missingId;
      }

      id = R.id.et_password;
      // If et_password exists with another view type, the implicit cast throws a
      // ClassCastException instead of reporting it as missing.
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

      return new FragmentSetPasswordOverseaBinding((ConstraintLayout) rootView, bBack, bLogin,
          cbLabel, etPassword, tTitle, tTitleHint, vLine);
    }
    // getResourceName gives the "package:id/name" form of the id kept at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
