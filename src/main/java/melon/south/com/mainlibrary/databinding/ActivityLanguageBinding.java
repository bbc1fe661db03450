/*
 * Inflates the activity_language layout and binds its single required RecyclerView, rvLa, under a
 * LinearLayout root.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.mainlibrary.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLa;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvLa) {
    this.rootView = rootView;
    this.rvLa = rvLa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when requested, so bind always
    // receives the layout root. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block. A missing rv_la throws at once with its
    // resource name in the message, and a root that is not a LinearLayout fails the cast below.
    int id = R.id.rv_la;
    RecyclerView rvLa = ViewBindings.findChildViewById(rootView, id);
    if (rvLa == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ActivityLanguageBinding((LinearLayout) rootView, rvLa);
  }
}
