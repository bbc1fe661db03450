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

import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.PrivacyView;

/**
 * A view binding class for the layout R.layout.fragment_email_register.
 */
public final class FragmentEmailRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(). bind() casts the bound root to ConstraintLayout, so a root of
   * any other class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bSend;

  @NonNull
  public final PrivacyView cPrivacy;

  @NonNull
  public final LanguageEditText etEmail;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  @NonNull
  public final View vLine;

  private FragmentEmailRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bSend, @NonNull PrivacyView cPrivacy,
      @NonNull LanguageEditText etEmail, @NonNull ImageView ivClear,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bSend = bSend;
    this.cPrivacy = cPrivacy;
    this.etEmail = etEmail;
    this.ivClear = ivClear;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentEmailRegisterBinding} for the layout R.layout.fragment_email_register
   * @param inflater - The LayoutInflater used to inflate the View.
   * @return The newly created binding instance of the layout R.layout.fragment_email_register
   */
  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no LayoutParams are built from the root's layout_ attributes. The caller
    // must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentEmailRegisterBinding} for the layout R.layout.fragment_email_register
   * as a child of the given parent ViewGroup.
   * @param inflater - The LayoutInflater used to inflate the View.
   * @param parent - The parent to inflate this layout into.
   * @param attachToParent - Whether the inflated hierarchy should be attached to parent.
   * @return The newly created binding instance of the layout R.layout.fragment_email_register
   */
  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, because inflate(..., true) returns the parent rather than the new
    // root. The parent, if any, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_email_register, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view for the layout R.layout.fragment_email_register
   * @param rootView - The view to be bound
   * @return The newly created binding instance of the layout R.layout.fragment_email_register
   */
  @NonNull
  public static FragmentEmailRegisterBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the first missing view.
    int id;
    // Every lookup breaks out on null. The block's only normal exit is the return at its end.
    missingId: {
      id = R.id.b_back;
      // A view at this ID of another class throws ClassCastException on assignment; only absence
      // reaches the null check.
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_send;
      LanguageTextView bSend = ViewBindings.findChildViewById(rootView, id);
      if (bSend == null) {
        break missingId;
      }

      id = R.id.c_privacy;
      PrivacyView cPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cPrivacy == null) {
        break missingId;
      }

      id = R.id.et_email;
      LanguageEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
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

      return new FragmentEmailRegisterBinding((ConstraintLayout) rootView, bBack, bSend, cPrivacy,
          etEmail, ivClear, tTitle, tTitleHint, vLine);
    }
    // Reached only after a break. The message carries the full resource name of the first ID that
    // failed, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as NullPointerException, not as a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
