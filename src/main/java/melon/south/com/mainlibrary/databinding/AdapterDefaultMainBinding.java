/*
 * Inflates or wraps the adapter_default_main layout, a LinearLayout root holding one required
 * ImageView, ivCreateTemplate. Both inflate overloads pass the root to bind. bind finds the image
 * by id and throws a NullPointerException naming that id if it is absent.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.mainlibrary.R;

public final class AdapterDefaultMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCreateTemplate;

  private AdapterDefaultMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCreateTemplate) {
    this.rootView = rootView;
    this.ivCreateTemplate = ivCreateTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDefaultMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDefaultMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the root receive layout params suited to it. false keeps the return
    // value as the layout's own root so bind can cast it, and attaching happens only when
    // requested.
    View root = inflater.inflate(R.layout.adapter_default_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDefaultMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, a break can only mean iv_create_template was not found below rootView,
    // so the message always names that id.
    missingId: {
      id = R.id.iv_create_template;
      ImageView ivCreateTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateTemplate == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new AdapterDefaultMainBinding((LinearLayout) rootView, ivCreateTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
