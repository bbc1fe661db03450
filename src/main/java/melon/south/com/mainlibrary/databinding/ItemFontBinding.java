/*
 * Binds the item_font layout, a ConstraintLayout root, to eight typed fields: a Group, image
 * views, two LanguageTextViews and a plain View. inflate creates the tree and delegates to bind,
 * which resolves the children one id at a time in field order and throws on the first absent one.
 * Once built, the binding only exposes the same view instances and holds no other state.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class ItemFontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group is a View in the hierarchy like any other, so bind requires its id to be present too.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final AppCompatImageView ivFontThumb;

  @NonNull
  public final AppCompatImageView ivFontVipTag;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LanguageTextView tvProgress;

  @NonNull
  public final LanguageTextView tvText;

  /**
   * Typed as View, so a view of any class with the v_divide id satisfies the lookup.
   */
  @NonNull
  public final View vDivide;

  private ItemFontBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull ImageView ivDown, @NonNull AppCompatImageView ivFontThumb,
      @NonNull AppCompatImageView ivFontVipTag, @NonNull ImageView ivLock,
      @NonNull LanguageTextView tvProgress, @NonNull LanguageTextView tvText, @NonNull View vDivide) {
    this.rootView = rootView;
    this.group = group;
    this.ivDown = ivDown;
    this.ivFontThumb = ivFontThumb;
    this.ivFontVipTag = ivFontVipTag;
    this.ivLock = ivLock;
    this.tvProgress = tvProgress;
    this.tvText = tvText;
    this.vDivide = vDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root comes back detached, and its XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that the inflated root, not the parent, comes back.
    // attachToParent adds the root afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_font_thumb;
      // The lookup is generic, so a view with this id that is not an AppCompatImageView fails with
      // ClassCastException at this assignment instead of returning null.
      AppCompatImageView ivFontThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivFontThumb == null) {
        break missingId;
      }

      id = R.id.iv_font_vip_tag;
      AppCompatImageView ivFontVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivFontVipTag == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      LanguageTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_text;
      LanguageTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.v_divide;
      View vDivide = ViewBindings.findChildViewById(rootView, id);
      if (vDivide == null) {
        break missingId;
      }

      return new ItemFontBinding((ConstraintLayout) rootView, group, ivDown, ivFontThumb,
          ivFontVipTag, ivLock, tvProgress, tvText, vDivide);
    }
    // Reached only through a break. For example, if iv_lock is missing, the first four lookups
    // succeeded and id holds R.id.iv_lock, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
