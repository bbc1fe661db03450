/*
 * Inflates or wraps the adapter_main_footer layout, a LinearLayout root containing one required
 * LanguageTextView, ltvFooter. The inflate overloads hand the inflated root to bind. bind finds
 * the text view by id and either returns the binding or throws naming that id.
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

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class AdapterMainFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LanguageTextView ltvFooter;

  private AdapterMainFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageTextView ltvFooter) {
    this.rootView = rootView;
    this.ltvFooter = ltvFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMainFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMainFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root matching layout params, while false keeps the return value as the
    // layout's own root for bind. addView is called only when asked.
    View root = inflater.inflate(R.layout.adapter_main_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMainFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ltvFooter;
      LanguageTextView ltvFooter = ViewBindings.findChildViewById(rootView, id);
      if (ltvFooter == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class makes this cast throw
      // ClassCastException.
      return new AdapterMainFooterBinding((LinearLayout) rootView, ltvFooter);
    }
    // Reached only when ltvFooter was not found, so the message always carries that one resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
