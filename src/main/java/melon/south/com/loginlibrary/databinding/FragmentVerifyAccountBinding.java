/*
 * Binds the fragment_verify_account layout to typed fields. inflate builds the view tree from that
 * layout and passes its root to bind, which looks up ten child views by id in a fixed order and
 * hands them, with the root, to the private constructor. Every field is final and set once, so a
 * returned binding holds only non-null references, and any failed lookup makes bind throw instead
 * of returning a partial object. Callers either use one of the inflate overloads or call bind on a
 * view tree that already has these ids under a ConstraintLayout root, then use getRoot as the
 * content view.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.PhoneLoginView;

public final class FragmentVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bBack;

  @NonNull
  public final LanguageTextView bNext;

  /**
   * Typed as a ConstraintLayout Group, which has no children of its own and acts on the views it
   * references; the two verify-code bindings type their feedGroup as a ConstraintLayout instead,
   * so shared code cannot treat the two fields alike.
   */
  @NonNull
  public final Group feedGroup;

  @NonNull
  public final PhoneLoginView llPhone;

  @NonNull
  public final LanguageTextView tAccount;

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

  /**
   * Private, so instances come only from bind, after every argument has been found, and no field
   * can start out null.
   */
  private FragmentVerifyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bBack, @NonNull LanguageTextView bNext, @NonNull Group feedGroup,
      @NonNull PhoneLoginView llPhone, @NonNull LanguageTextView tAccount,
      @NonNull LanguageTextView tCodeError, @NonNull LanguageTextView tFeedback,
      @NonNull LanguageTextView tTitle, @NonNull LanguageTextView tTitleHint,
      @NonNull LanguageTextView tTitleIndex) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bNext = bNext;
    this.feedGroup = feedGroup;
    this.llPhone = llPhone;
    this.tAccount = tAccount;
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
  public static FragmentVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to build layout params from and the
    // root's layout_ attributes are dropped; the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params. attachToRoot is
    // false, so the call returns the layout's own root rather than the parent, and attaching is
    // done by hand below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order starting at b_back, so when several views are missing, only the
    // first one in that order is named in the exception.
    missingId: {
      id = R.id.b_back;
      ImageView bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_next;
      LanguageTextView bNext = ViewBindings.findChildViewById(rootView, id);
      if (bNext == null) {
        break missingId;
      }

      id = R.id.feed_group;
      Group feedGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedGroup == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      PhoneLoginView llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.t_account;
      LanguageTextView tAccount = ViewBindings.findChildViewById(rootView, id);
      if (tAccount == null) {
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

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FragmentVerifyAccountBinding((ConstraintLayout) rootView, bBack, bNext, feedGroup,
          llPhone, tAccount, tCodeError, tFeedback, tTitle, tTitleHint, tTitleIndex);
    }
    // Reached only through a break, so id still holds the first id that was not found;
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
