/*
 * Binds the dialog_double11 layout to typed fields. The inflate methods build the view tree and
 * hand its root to bind. bind looks up the two required children, reuses the root itself as the
 * LinearLayout field, and only then calls the private constructor. An instance therefore always
 * holds non-null views from one tree, and getRoot returns the same root that was inflated or
 * passed in.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.mainlibrary.R;
import melon.south.com.mainlibrary.v.ShopWebView;

public final class DialogDouble11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDouble11Colse;

  /**
   * Same object as rootView: bind assigns the root here rather than searching for it, so the two
   * fields can never differ.
   */
  @NonNull
  public final LinearLayout llDouble11;

  @NonNull
  public final ShopWebView wbDouble11;

  private DialogDouble11Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivDouble11Colse, @NonNull LinearLayout llDouble11,
      @NonNull ShopWebView wbDouble11) {
    this.rootView = rootView;
    this.ivDouble11Colse = ivDouble11Colse;
    this.llDouble11 = llDouble11;
    this.wbDouble11 = wbDouble11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDouble11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDouble11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters because attach is false here; the attach
    // happens below. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_double11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDouble11Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.iv_double11_colse;
      AppCompatImageView ivDouble11Colse = ViewBindings.findChildViewById(rootView, id);
      if (ivDouble11Colse == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException after iv_double11_colse is found but before wb_double11 is checked.
      LinearLayout llDouble11 = (LinearLayout) rootView;

      id = R.id.wb_double11;
      ShopWebView wbDouble11 = ViewBindings.findChildViewById(rootView, id);
      if (wbDouble11 == null) {
        break missingId;
      }

      return new DialogDouble11Binding((LinearLayout) rootView, ivDouble11Colse, llDouble11,
          wbDouble11);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null, and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
