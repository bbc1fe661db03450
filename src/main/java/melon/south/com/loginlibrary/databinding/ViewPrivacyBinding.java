/*
 * Binds an ImageView and a TextView that the view_privacy layout adds directly into a parent
 * supplied by the caller. inflate puts the layout's views under parent and then binds against
 * parent itself, so the binding's root is that parent, not a view of its own.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import melon.south.com.loginlibrary.R;

public final class ViewPrivacyBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received; after inflate it is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cProtocl;

  @NonNull
  public final TextView tProtocol;

  private ViewPrivacyBinding(@NonNull View rootView, @NonNull ImageView cProtocl,
      @NonNull TextView tProtocol) {
    this.rootView = rootView;
    this.cProtocl = cProtocl;
    this.tProtocol = tProtocol;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is always attached to it and it becomes the root
    // passed to bind.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the new views to parent; its return value is not kept
    // because the lookups start from parent.
    inflater.inflate(R.layout.view_privacy, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // If c_protocl is missing, the break leaves id at R.id.c_protocl and t_protocol is never
    // looked up.
    missingId: {
      id = R.id.c_protocl;
      ImageView cProtocl = ViewBindings.findChildViewById(rootView, id);
      if (cProtocl == null) {
        break missingId;
      }

      id = R.id.t_protocol;
      TextView tProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tProtocol == null) {
        break missingId;
      }

      // There is no cast here, so a root of any view type that holds both children is accepted.
      return new ViewPrivacyBinding(rootView, cProtocl, tProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
