/*
 * Inflates or wraps the adapter_language layout, a ConstraintLayout root with an ImageView, a
 * TextView and a plain divider View. The inflate overloads feed the inflated root into bind. bind
 * finds the three children by id in order and returns a binding only when all exist; otherwise it
 * throws with the first missing id's resource name.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melon.south.com.mainlibrary.R;

public final class AdapterLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View vDivide;

  private AdapterLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDown,
      @NonNull TextView tvText, @NonNull View vDivide) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.tvText = tvText;
    this.vDivide = vDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, and false keeps root as the layout's top view
    // for bind. addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run iv_down, tv_text, v_divide. A layout missing both tv_text and v_divide reports
    // only tv_text, because id stays at the first failure.
    missingId: {
      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.v_divide;
      View vDivide = ViewBindings.findChildViewById(rootView, id);
      if (vDivide == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here, not the LinearLayout most neighbouring bindings
      // expect, or the cast throws ClassCastException.
      return new AdapterLanguageBinding((ConstraintLayout) rootView, ivDown, tvText, vDivide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
