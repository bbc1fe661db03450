/*
 * Gives typed access to the eleven required views of the fragment_replace_account layout. These
 * include a constraint Group, a FrameLayout and the email and phone input views. Both inflate
 * overloads inflate the layout and pass the root to bind. bind can also be called on an already
 * inflated view of this layout. It looks up each child by id, stops at the first missing one, and
 * otherwise builds the object through the private constructor. getRoot returns the top
 * ConstraintLayout.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.EmailLoginView;
import melon.south.com.loginlibrary.view.PhoneLoginView;

/**
 * Instances come only from bind, and only after all eleven lookups succeeded, so no public field
 * is ever null.
 */
public final class FragmentReplaceAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bBind;

  @NonNull
  public final Group feedGroup;

  @NonNull
  public final FrameLayout llBind;

  @NonNull
  public final EmailLoginView llEmail;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tCodeError;

  @NonNull
  public final LanguageTextView tFeedback;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  @NonNull
  public final LanguageTextView tTitleIndex;

  private FragmentReplaceAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bBack,
      @NonNull LanguageTextView bBind, @NonNull Group feedGroup, @NonNull FrameLayout llBind,
      @NonNull EmailLoginView llEmail, @NonNull PhoneLoginView llPhone,
      @NonNull LanguageTextView tCodeError, @NonNull LanguageTextView tFeedback,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint,
      @NonNull LanguageTextView tTitleIndex) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bBind = bBind;
    this.feedGroup = feedGroup;
    this.llBind = llBind;
    this.llEmail = llEmail;
    this.llPhone = llPhone;
    this.tCodeError = tCodeError;
    this.tFeedback = tFeedback;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.tTitleIndex = tTitleIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplaceAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to produce layout
    // params until the view is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplaceAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only supplies layout params, and
    // addView below attaches when asked.
    View root = inflater.inflate(R.layout.fragment_replace_account, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplaceAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and the first failure wins. If feed_group is missing, id holds
      // R.id.feed_group at the break, so the message names it and ll_bind through t_title_index
      // are never checked.
      id = R.id.b_back;
      // A view found under this id but of another type makes the implicit cast throw a
      // ClassCastException rather than take the missing-view path.
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_bind;
      LanguageTextView bBind = ViewBindings.findChildViewById(rootView, id);
      if (bBind == null) {
        break missingId;
      }

      id = R.id.feed_group;
      Group feedGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedGroup == null) {
        break missingId;
      }

      id = R.id.ll_bind;
      FrameLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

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

      id = R.id.t_title_hint;
      LanguageTextView tTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tTitleHint == null) {
        break missingId;
      }

      id = R.id.t_title_index;
      LanguageTextView tTitleIndex = ViewBindings.findChildViewById(rootView, id);
      if (tTitleIndex == null) {
        break missingId;
      }

      // Reached only when all eleven views were found.
      return new FragmentReplaceAccountBinding((ConstraintLayout) rootView, bBack, bBind, feedGroup,
          llBind, llEmail, llPhone, tCodeError, tFeedback, tTitle, tTitleHint, tTitleIndex);
    }
    // The id is turned into its "package:id/name" resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
