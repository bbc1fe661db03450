/*
 * Inflates or wraps the adapter_main layout, a LinearLayout root with four ImageViews, an inner
 * LinearLayout and three text views. inflate passes the root to bind. bind resolves the eight
 * children by id in declaration order and throws a NullPointerException naming the first absent
 * id. A successful bind yields final fields that stay tied to that one view tree, so a new tree
 * needs a new bind.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class AdapterMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsTag;

  @NonNull
  public final ImageView ivTempIcon;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final LinearLayout llName;

  /**
   * Typed as a plain TextView, while tvName and tvSize are LanguageTextView, so the three expose
   * different method sets.
   */
  @NonNull
  public final TextView tvExcelPage;

  @NonNull
  public final LanguageTextView tvName;

  @NonNull
  public final LanguageTextView tvSize;

  private AdapterMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoodsTag,
      @NonNull ImageView ivTempIcon, @NonNull ImageView ivThumb, @NonNull ImageView ivVipTag,
      @NonNull LinearLayout llName, @NonNull TextView tvExcelPage,
      @NonNull LanguageTextView tvName, @NonNull LanguageTextView tvSize) {
    this.rootView = rootView;
    this.ivGoodsTag = ivGoodsTag;
    this.ivTempIcon = ivTempIcon;
    this.ivThumb = ivThumb;
    this.ivVipTag = ivVipTag;
    this.llName = llName;
    this.tvExcelPage = tvExcelPage;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. false keeps root as the inflated
    // layout's own top view, which bind needs, and attaching is a separate optional step.
    View root = inflater.inflate(R.layout.adapter_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups run from ivGoodsTag to tvSize, and id is updated before each one. A break
    // therefore leaves id at the earliest missing view; for example, if ivThumb is absent, the
    // later lookups never run.
    missingId: {
      id = R.id.ivGoodsTag;
      // The found view is assigned to ImageView without a check in this method. An id that belongs
      // to a view of another class throws ClassCastException here instead of reaching the
      // missing-id path.
      ImageView ivGoodsTag = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodsTag == null) {
        break missingId;
      }

      id = R.id.ivTempIcon;
      ImageView ivTempIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTempIcon == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivVipTag;
      ImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tvExcelPage;
      TextView tvExcelPage = ViewBindings.findChildViewById(rootView, id);
      if (tvExcelPage == null) {
        break missingId;
      }

      id = R.id.tvName;
      LanguageTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      LanguageTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The four ImageViews share a type, so
      // swapping two would compile but bind them to the wrong fields.
      return new AdapterMainBinding((LinearLayout) rootView, ivGoodsTag, ivTempIcon, ivThumb,
          ivVipTag, llName, tvExcelPage, tvName, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
