/*
 * Binds the view_other_login layout's RecyclerView, LanguageTextView and two plain views to typed
 * fields. The inflate overloads build the tree and pass it to bind. bind checks the four children
 * in order and either wraps them with the ConstraintLayout root or throws an exception naming the
 * first missing id.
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

public final class ViewOtherLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is kept; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvLogin;

  @NonNull
  public final LanguageTextView tLoginOther;

  @NonNull
  public final View vLineLeft;

  @NonNull
  public final View vLineRight;

  private ViewOtherLoginBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvLogin,
      @NonNull LanguageTextView tLoginOther, @NonNull View vLineLeft, @NonNull View vLineRight) {
    this.rootView = rootView;
    this.rvLogin = rvLogin;
    this.tLoginOther = tLoginOther;
    this.vLineLeft = vLineLeft;
    this.vLineRight = vLineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached; the addView below attaches
    // it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_other_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOtherLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // If, say, t_login_other is missing, rv_login has already been found, id is R.id.t_login_other
    // when the break jumps past the return, and v_line_left and v_line_right are never looked up.
    missingId: {
      id = R.id.rv_login;
      RecyclerView rvLogin = ViewBindings.findChildViewById(rootView, id);
      if (rvLogin == null) {
        break missingId;
      }

      id = R.id.t_login_other;
      LanguageTextView tLoginOther = ViewBindings.findChildViewById(rootView, id);
      if (tLoginOther == null) {
        break missingId;
      }

      id = R.id.v_line_left;
      View vLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (vLineLeft == null) {
        break missingId;
      }

      id = R.id.v_line_right;
      View vLineRight = ViewBindings.findChildViewById(rootView, id);
      if (vLineRight == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for any other root type.
      return new ViewOtherLoginBinding((ConstraintLayout) rootView, rvLogin, tLoginOther, vLineLeft,
          vLineRight);
    }
    // getResourceName converts the id left by the break into a readable resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
