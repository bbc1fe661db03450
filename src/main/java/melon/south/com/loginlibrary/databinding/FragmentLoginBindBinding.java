/*
 * Wraps an inflated fragment_login_bind layout so callers reach its views through typed fields
 * instead of repeated id lookups. Either inflate overload builds the hierarchy and hands it to
 * bind, which finds all fifteen child views by id in a fixed order and stops at the first one
 * absent. Only after every lookup succeeds does the private constructor store the views, so an
 * instance never holds a null field. The views are found once; later changes to the hierarchy are
 * not reflected in these fields.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageRadioButton;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.EmailLoginView;
import melon.south.com.loginlibrary.view.PhoneLoginView;
import melon.south.com.loginlibrary.view.PrivacyView;

/**
 * A view binding class for the layout R.layout.fragment_login_bind.
 */
public final class FragmentLoginBindBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the given root to ConstraintLayout, so a root of another
   * type fails there even when every child is present.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bBindLogin;

  @NonNull
  public final PrivacyView cPrivacy;

  @NonNull
  public final LinearLayout gFeed;

  @NonNull
  public final RadioGroup groupType;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final FrameLayout llBind;

  @NonNull
  public final EmailLoginView llEmail;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageRadioButton tBindEmail;

  @NonNull
  public final LanguageRadioButton tBindPhone;

  @NonNull
  public final LanguageTextView tCodeError;

  @NonNull
  public final LanguageTextView tFeedback;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final TextView tvUserName;

  private FragmentLoginBindBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bBindLogin, @NonNull PrivacyView cPrivacy,
      @NonNull LinearLayout gFeed, @NonNull RadioGroup groupType, @NonNull ImageView ivUserAvatar,
      @NonNull FrameLayout llBind, @NonNull EmailLoginView llEmail, @NonNull PhoneLoginView llPhone,
      @NonNull LanguageRadioButton tBindEmail, @NonNull LanguageRadioButton tBindPhone,
      @NonNull LanguageTextView tCodeError, @NonNull LanguageTextView tFeedback,
      @NonNull LanguageTextView tTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bBindLogin = bBindLogin;
    this.cPrivacy = cPrivacy;
    this.gFeed = gFeed;
    this.groupType = groupType;
    this.ivUserAvatar = ivUserAvatar;
    this.llBind = llBind;
    this.llEmail = llEmail;
    this.llPhone = llPhone;
    this.tBindEmail = tBindEmail;
    this.tBindPhone = tBindPhone;
    this.tCodeError = tCodeError;
    this.tFeedback = tFeedback;
    this.tTitle = tTitle;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the same root passed to bind, so a caller can hand it to a fragment or add it to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentLoginBindBinding} for the layout R.layout.fragment_login_bind
   * @param inflater - The LayoutInflater used to inflate the View.
   * @return The newly created binding instance of the layout R.layout.fragment_login_bind
   */
  @NonNull
  public static FragmentLoginBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentLoginBindBinding} for the layout R.layout.fragment_login_bind
   * as a child of the given parent ViewGroup.
   * @param inflater - The LayoutInflater used to inflate the View.
   * @param parent - The parent to inflate this layout into.
   * @param attachToParent - Whether the inflated hierarchy should be attached to parent.
   * @return The newly created binding instance of the layout R.layout.fragment_login_bind
   */
  @NonNull
  public static FragmentLoginBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return this layout's own root rather
    // than the parent, which is the view bind must receive; the parent is still used to build
    // matching layout params.
    View root = inflater.inflate(R.layout.fragment_login_bind, parent, false);
    // Passing true with a null parent fails at addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view for the layout R.layout.fragment_login_bind
   * @param rootView - The view to be bound
   * @return The newly created binding instance of the layout R.layout.fragment_login_bind
   */
  @NonNull
  public static FragmentLoginBindBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails it still holds the id that was being
    // searched, which the error message needs.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the block's only
    // normal exit is the return, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.b_back;
      // The lookup searches the views under rootView, not rootView itself, and returns null when
      // no view carries the id.
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_bind_login;
      LanguageTextView bBindLogin = ViewBindings.findChildViewById(rootView, id);
      if (bBindLogin == null) {
        break missingId;
      }

      id = R.id.c_privacy;
      PrivacyView cPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cPrivacy == null) {
        break missingId;
      }

      id = R.id.g_feed;
      LinearLayout gFeed = ViewBindings.findChildViewById(rootView, id);
      if (gFeed == null) {
        break missingId;
      }

      id = R.id.group_type;
      RadioGroup groupType = ViewBindings.findChildViewById(rootView, id);
      if (groupType == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_bind;
      FrameLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

      // The result is cast to the declared type at this assignment, so a view with this id but a
      // different class throws ClassCastException instead of reaching the null check.
      id = R.id.ll_email;
      EmailLoginView llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      PhoneLoginView llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.t_bind_email;
      LanguageRadioButton tBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (tBindEmail == null) {
        break missingId;
      }

      id = R.id.t_bind_phone;
      LanguageRadioButton tBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tBindPhone == null) {
        break missingId;
      }

      id = R.id.t_code_error;
      LanguageTextView tCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tCodeError == null) {
        break missingId;
      }

      id = R.id.t_feedback;
      LanguageTextView tFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tFeedback == null) {
        break missingId;
      }

      id = R.id.t_title;
      LanguageTextView tTitle = ViewBindings.findChildViewById(rootView, id);
      if (tTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new FragmentLoginBindBinding((ConstraintLayout) rootView, bBack, bBindLogin, cPrivacy,
          gFeed, groupType, ivUserAvatar, llBind, llEmail, llPhone, tBindEmail, tBindPhone,
          tCodeError, tFeedback, tTitle, tvUserName);
    }
    // If, say, g_feed is absent, the first three lookups succeed, id was last set to R.id.g_feed,
    // and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; later ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
