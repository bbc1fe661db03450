/*
 * Inflates or wraps the dialog_ad layout, a FrameLayout root holding a close ImageView and a
 * WebView. Both inflate overloads end in bind. bind finds the two children by id and builds the
 * binding only if both exist; otherwise it throws with the missing id's resource name.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.mainlibrary.R;

public final class DialogAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final WebView wvResource;

  private DialogAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull WebView wvResource) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.wvResource = wvResource;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent sets the root's layout params, and false keeps root as the layout's own top
    // view, which bind casts. Attaching follows only if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ivClose is looked up first, so if it is missing the WebView is never searched for and the
    // error names ivClose.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.wvResource;
      // The WebView is only located here; no settings are applied and no content is loaded by this
      // class.
      WebView wvResource = ViewBindings.findChildViewById(rootView, id);
      if (wvResource == null) {
        break missingId;
      }

      return new DialogAdBinding((FrameLayout) rootView, ivClose, wvResource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
