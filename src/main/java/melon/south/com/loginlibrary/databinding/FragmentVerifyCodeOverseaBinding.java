/*
 * Binds the fragment_verify_code_oversea layout with the same ten ids and view types as
 * FragmentVerifyCodeBinding, so the two layouts must keep these ids and types matching for either
 * binding to work. inflate creates the view tree and calls bind. bind resolves each child by id in
 * a fixed order and passes all of them, with the root, to the private constructor, or throws on
 * the first absent one. Once built, the binding's final fields always point at non-null views, and
 * getRoot returns the ConstraintLayout root for the caller to show.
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

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.VerificationCodeView;

public final class FragmentVerifyCodeOverseaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bClose;

  @NonNull
  public final LanguageTextView bLoginOther;

  @NonNull
  public final LanguageTextView bResend;

  @NonNull
  public final VerificationCodeView eCodeInput;

  /**
   * Like its counterpart in FragmentVerifyCodeBinding, this is a ConstraintLayout and not a Group,
   * so it has children of its own.
   */
  @NonNull
  public final ConstraintLayout feedGroup;

  @NonNull
  public final LanguageTextView tCodeError;

  @NonNull
  public final LanguageTextView tFeedback;

  @NonNull
  public final LanguageTextView tTitle;

  @NonNull
  public final LanguageTextView tTitleHint;

  @NonNull
  public final LanguageTextView tTitleSuf;

  /**
   * Reachable only from bind, which passes references it has already found, so the non-null
   * annotations hold for every instance.
   */
  private FragmentVerifyCodeOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bClose, @NonNull LanguageTextView bLoginOther,
      @NonNull LanguageTextView bResend, @NonNull VerificationCodeView eCodeInput,
      @NonNull ConstraintLayout feedGroup, @NonNull LanguageTextView tCodeError,
      @NonNull LanguageTextView tFeedback, @NonNull LanguageTextView tTitle,
      @NonNull LanguageTextView tTitleHint, @NonNull LanguageTextView tTitleSuf) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.bLoginOther = bLoginOther;
    this.bResend = bResend;
    this.eCodeInput = eCodeInput;
    this.feedGroup = feedGroup;
    this.tCodeError = tCodeError;
    this.tFeedback = tFeedback;
    this.tTitle = tTitle;
    this.tTitleHint = tTitleHint;
    this.tTitleSuf = tTitleSuf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyCodeOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the inflater cannot build layout params, so layout_ attributes on the
    // root are dropped until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyCodeOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params while attachToRoot stays false, so the call
    // returns the layout root itself. addView below does the attaching, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_verify_code_oversea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyCodeOverseaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first missing view in this sequence, starting at b_close, stops the search; later views
    // are not checked and are not named in the error.
    missingId: {
      id = R.id.b_close;
      ImageView bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.b_login_other;
      LanguageTextView bLoginOther = ViewBindings.findChildViewById(rootView, id);
      if (bLoginOther == null) {
        break missingId;
      }

      id = R.id.b_resend;
      LanguageTextView bResend = ViewBindings.findChildViewById(rootView, id);
      if (bResend == null) {
        break missingId;
      }

      id = R.id.e_code_input;
      VerificationCodeView eCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (eCodeInput == null) {
        break missingId;
      }

      id = R.id.feed_group;
      ConstraintLayout feedGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedGroup == null) {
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

      id = R.id.t_title_suf;
      LanguageTextView tTitleSuf = ViewBindings.findChildViewById(rootView, id);
      if (tTitleSuf == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast, because getRoot is typed to
      // return one.
      return new FragmentVerifyCodeOverseaBinding((ConstraintLayout) rootView, bClose, bLoginOther,
          bResend, eCodeInput, feedGroup, tCodeError, tFeedback, tTitle, tTitleHint, tTitleSuf);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName resolves it
    // to a package:type/entry name, or throws NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
