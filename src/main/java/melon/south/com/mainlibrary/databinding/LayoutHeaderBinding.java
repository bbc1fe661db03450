/*
 * Binds the layout_header layout, a FrameLayout root, to four ImageViews, three LanguageTextViews
 * and a RelativeLayout. inflate creates the hierarchy and delegates to bind. bind can also wrap a
 * header that already sits in another tree, provided the view passed is the header's FrameLayout
 * root. Lookups run in field order, and the first missing id stops the search with an exception
 * naming it.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivFunc;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LanguageTextView ltvLeft;

  @NonNull
  public final LanguageTextView ltvRight;

  @NonNull
  public final LanguageTextView ltvTitle;

  /**
   * Held as a RelativeLayout, so the view with id rl_title must be of that class, or the lookup's
   * implicit cast fails.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  private LayoutHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivFunc, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LanguageTextView ltvLeft, @NonNull LanguageTextView ltvRight,
      @NonNull LanguageTextView ltvTitle, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivFunc = ivFunc;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ltvLeft = ltvLeft;
    this.ltvRight = ltvRight;
    this.ltvTitle = ltvTitle;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached header; the caller must add getRoot() to a container before it can show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off so the header root, not the parent, is returned. The branch below attaches
    // it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivBg;
      // This is the first lookup, and views are resolved in this order, so a layout missing both
      // ivBg and ltv_title reports only ivBg.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_func;
      ImageView ivFunc = ViewBindings.findChildViewById(rootView, id);
      if (ivFunc == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ltv_left;
      LanguageTextView ltvLeft = ViewBindings.findChildViewById(rootView, id);
      if (ltvLeft == null) {
        break missingId;
      }

      id = R.id.ltv_right;
      LanguageTextView ltvRight = ViewBindings.findChildViewById(rootView, id);
      if (ltvRight == null) {
        break missingId;
      }

      id = R.id.ltv_title;
      LanguageTextView ltvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitle == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      return new LayoutHeaderBinding((FrameLayout) rootView, ivBg, ivFunc, ivLeft, ivRight,
          ltvLeft, ltvRight, ltvTitle, rlTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing rl_title yields a message
    // ending in id/rl_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
