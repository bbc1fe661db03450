/*
 * Wraps the transparent layout, holding just its root ConstraintLayout and no child references.
 * inflate(inflater) passes a null parent and no attachment, so the root gets no layout params from
 * a parent; the three-argument form can supply one.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import melon.south.com.loginlibrary.R;

public final class ActivityTransparentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTransparentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransparentBinding bind(@NonNull View rootView) {
    // Rejects a null root here because the cast below would let null through without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Returns a new wrapper on each call; nothing is cached, so two binds of the same view give
    // two objects over one root.
    return new ActivityTransparentBinding((ConstraintLayout) rootView);
  }
}
