/*
 * Wraps the activity_shop layout, whose root is a FrameLayout, without any child lookups. bind
 * casts the root and exposes that one view twice, through getRoot and through fragmentShop.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import melon.south.com.mainlibrary.R;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentShop;

  private ActivityShopBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentShop) {
    this.rootView = rootView;
    this.fragmentShop = fragmentShop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // There is no lookup that would fail on a null root, so this check throws a
    // NullPointerException labelled rootView before the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentShop is the root view itself, so both fields refer to a single FrameLayout and
    // nothing below the root is searched.
    FrameLayout fragmentShop = (FrameLayout) rootView;

    return new ActivityShopBinding((FrameLayout) rootView, fragmentShop);
  }
}
