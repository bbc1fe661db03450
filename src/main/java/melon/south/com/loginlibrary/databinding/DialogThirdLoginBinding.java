/*
 * Inflates the dialog_third_login layout and resolves two required children, a cancel text view
 * and a RecyclerView. bind finds both by id and returns the binding, or throws a
 * NullPointerException naming the first one absent; both inflate overloads call bind last.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

public final class DialogThirdLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LanguageTextView bCancel;

  @NonNull
  public final RecyclerView rvLogin;

  private DialogThirdLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView bCancel, @NonNull RecyclerView rvLogin) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.rvLogin = rvLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment at inflate time; attachToParent true adds the view below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_third_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThirdLoginBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // b_cancel is checked before rv_login, so when both are absent the message names b_cancel.
      id = R.id.b_cancel;
      LanguageTextView bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.rv_login;
      // The binding only finds the RecyclerView; it sets no adapter or layout manager, which the
      // caller has to supply.
      RecyclerView rvLogin = ViewBindings.findChildViewById(rootView, id);
      if (rvLogin == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast.
      return new DialogThirdLoginBinding((ConstraintLayout) rootView, bCancel, rvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
