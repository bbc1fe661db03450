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
 * A view binding class for the layout R.layout.fragment_phone_register.
 */
public final class FragmentPhoneRegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot(). The cast in bind() fixes the root class as ConstraintLayout, and any
   * other class fails there.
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
   * Has the same ID and type as FragmentPhoneVerifyOverseaBinding.llPhone. Both bindings check the
   * same six IDs and types, so either bind() accepts a root that has them.
   */
  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  /**
   * Private. bind() is the only caller and passes only non-null views.
   */
  private FragmentPhoneRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bSend, @NonNull PrivacyView cPrivacy,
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
   * Inflates {@link FragmentPhoneRegisterBinding} for the layout R.layout.fragment_phone_register
   * @param inflater - The LayoutInflater used to inflate the View.
   * @return The newly created binding instance of the layout R.layout.fragment_phone_register
   */
  @NonNull
  public static FragmentPhoneRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from its layout_ attributes. The caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentPhoneRegisterBinding} for the layout R.layout.fragment_phone_register
   * as a child of the given parent ViewGroup.
   * @param inflater - The LayoutInflater used to inflate the View.
   * @param parent - The parent to inflate this layout into.
   * @param attachToParent - Whether the inflated hierarchy should be attached to parent.
   * @return The newly created binding instance of the layout R.layout.fragment_phone_register
   */
  @NonNull
  public static FragmentPhoneRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent. The
    // parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_phone_register, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true with no parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view for the layout R.layout.fragment_phone_register
   * @param rootView - The view to be bound
   * @return The newly created binding instance of the layout R.layout.fragment_phone_register
   */
  @NonNull
  public static FragmentPhoneRegisterBinding bind(@NonNull View rootView) {
    // Holds the most recent lookup's ID, which names the missing view if the block is left early.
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

      // The view must be a PhoneLoginView or a subclass. Another class at this ID throws
      // ClassCastException on assignment.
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

      // Reached only when all six views were found. The root cast can still throw
      // ClassCastException.
      return new FragmentPhoneRegisterBinding((ConstraintLayout) rootView, bBack, bSend, cPrivacy,
          llPhone, tTitle, tTitleHint);
    }
    // Runs only after a break. It reports the first missing ID in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a resource or inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
