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
import melon.south.com.loginlibrary.view.PhoneLoginView;
import melon.south.com.loginlibrary.view.PrivacyView;

/**
 * A view binding class for the layout R.layout.fragment_phone_verify_oversea.
 */
public final class FragmentPhoneVerifyOverseaBinding implements ViewBinding {
  /**
   * Exposed through getRoot() only. bind() requires the root to be a ConstraintLayout and throws
   * ClassCastException otherwise.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bSend;

  @NonNull
  public final PrivacyView cPrivacy;

  /**
   * Same ID and type as FragmentPhoneRegisterBinding.llPhone. The two bindings check identical ID
   * sets, so each can bind the other's root.
   */
  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  /**
   * Private. bind() is the only caller and has already null-checked every view it passes.
   */
  private FragmentPhoneVerifyOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bSend, @NonNull PrivacyView cPrivacy,
      @NonNull PhoneLoginView llPhone, @NonNull LanguageTextView tTitle,
      @NonNull LanguageTextView tTitleHint) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bSend = bSend;
    this.cPrivacy = cPrivacy;
    this.llPhone = llPhone;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentPhoneVerifyOverseaBinding} for the layout R.layout.fragment_phone_verify_oversea
   * @param inflater - The LayoutInflater used to inflate the View.
   * @return The newly created binding instance of the layout R.layout.fragment_phone_verify_oversea
   */
  @NonNull
  public static FragmentPhoneVerifyOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no LayoutParams come from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentPhoneVerifyOverseaBinding} for the layout R.layout.fragment_phone_verify_oversea
   * as a child of the given parent ViewGroup.
   * @param inflater - The LayoutInflater used to inflate the View.
   * @param parent - The parent to inflate this layout into.
   * @param attachToParent - Whether the inflated hierarchy should be attached to parent.
   * @return The newly created binding instance of the layout R.layout.fragment_phone_verify_oversea
   */
  @NonNull
  public static FragmentPhoneVerifyOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached because inflate(..., true) would return the parent instead of the layout
    // root bind() expects.
    View root = inflater.inflate(R.layout.fragment_phone_verify_oversea, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view for the layout R.layout.fragment_phone_verify_oversea
   * @param rootView - The view to be bound
   * @return The newly created binding instance of the layout R.layout.fragment_phone_verify_oversea
   */
  @NonNull
  public static FragmentPhoneVerifyOverseaBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception after the block can name the view that was not
    // found.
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

      // A PhoneLoginView subclass also passes. A view of an unrelated class at this ID throws
      // ClassCastException.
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

      // Every view was found. The cast to ConstraintLayout is the last check.
      return new FragmentPhoneVerifyOverseaBinding((ConstraintLayout) rootView, bBack, bSend,
          cPrivacy, llPhone, tTitle, tTitleHint);
    }
    // Reached only on a break. Resolves the failing ID to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as NullPointerException. Only the first missing view is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
