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
 * A view binding class for the layout R.layout.fragment_email_register_oversea.
 */
public final class FragmentEmailRegisterOverseaBinding implements ViewBinding {
  /**
   * Reached only through getRoot(). bind() casts the root to ConstraintLayout, which throws
   * ClassCastException for any other root class.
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

  /**
   * Required like every other view here. Any root without a LanguageTextView at R.id.t_title_stuff
   * is rejected by bind(). This is the one ID checked beyond FragmentEmailRegisterBinding's set.
   */
  @NonNull
  public final LanguageTextView tTitleStuff;

  @NonNull
  public final View vLine;

  /**
   * Private. bind() is the only caller and passes only non-null views.
   */
  private FragmentEmailRegisterOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bSend, @NonNull PrivacyView cPrivacy,
      @NonNull LanguageEditText etEmail, @NonNull ImageView ivClear,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint,
      @NonNull LanguageTextView tTitleStuff, @NonNull View vLine) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bSend = bSend;
    this.cPrivacy = cPrivacy;
    this.etEmail = etEmail;
    this.ivClear = ivClear;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.tTitleStuff = tTitleStuff;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentEmailRegisterOverseaBinding} for the layout R.layout.fragment_email_register_oversea
   * @param inflater - The LayoutInflater used to inflate the View.
   * @return The newly created binding instance of the layout R.layout.fragment_email_register_oversea
   */
  @NonNull
  public static FragmentEmailRegisterOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentEmailRegisterOverseaBinding} for the layout R.layout.fragment_email_register_oversea
   * as a child of the given parent ViewGroup.
   * @param inflater - The LayoutInflater used to inflate the View.
   * @param parent - The parent to inflate this layout into.
   * @param attachToParent - Whether the inflated hierarchy should be attached to parent.
   * @return The newly created binding instance of the layout R.layout.fragment_email_register_oversea
   */
  @NonNull
  public static FragmentEmailRegisterOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent. That root is what bind() needs.
    View root = inflater.inflate(R.layout.fragment_email_register_oversea, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view for the layout R.layout.fragment_email_register_oversea
   * @param rootView - The view to be bound
   * @return The newly created binding instance of the layout R.layout.fragment_email_register_oversea
   */
  @NonNull
  public static FragmentEmailRegisterOverseaBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.b_back;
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

      // Checked after t_title_hint and before v_line. With several views missing, only the first
      // in this order is reported.
      id = R.id.t_title_stuff;
      LanguageTextView tTitleStuff = ViewBindings.findChildViewById(rootView, id);
      if (tTitleStuff == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Every view was found, but the cast can still fail if the root is not a ConstraintLayout.
      return new FragmentEmailRegisterOverseaBinding((ConstraintLayout) rootView, bBack, bSend,
          cPrivacy, etEmail, ivClear, tTitle, tTitleHint, tTitleStuff, vLine);
    }
    // Runs only when some lookup returned null and broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException. Callers handling a layout mismatch must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
