/*
 * Binds the fragment_store layout, a LinearLayout root holding one required BaseWebView. The
 * inflate methods build the tree and pass its root to bind. bind finds the web view, casts the
 * root and calls the private constructor, or throws naming the missing ID.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.baselibrary.view.BaseWebView;
import melon.south.com.mainlibrary.R;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseWebView webView;

  /**
   * Private, so every instance comes from bind and holds a non-null web view.
   */
  private FragmentStoreBinding(@NonNull LinearLayout rootView, @NonNull BaseWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root to parent afterwards, so bind receives the
    // inflated LinearLayout. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // The required child view is looked up; if it is missing, it is reported by ID.
    int id;
    missingId: {
      id = R.id.webView;
      BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a non-LinearLayout root that does contain the web view
      // throws ClassCastException rather than the missing-view error.
      return new FragmentStoreBinding((LinearLayout) rootView, webView);
    }
    // id can only hold R.id.webView here, so the message always names that one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
