/*
 * Inflates the activity_font layout under a LinearLayout root and binds two RecyclerViews (rvCh,
 * rvEn) and two LanguageTextViews (tvCh, tvEg). Every inflate path goes through bind, so a
 * returned binding has all four fields set. A layout lacking any of them causes a
 * NullPointerException instead.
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

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class ActivityFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCh;

  @NonNull
  public final RecyclerView rvEn;

  @NonNull
  public final LanguageTextView tvCh;

  @NonNull
  public final LanguageTextView tvEg;

  private ActivityFontBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCh,
      @NonNull RecyclerView rvEn, @NonNull LanguageTextView tvCh, @NonNull LanguageTextView tvEg) {
    this.rootView = rootView;
    this.rvCh = rvCh;
    this.rvEn = rvEn;
    this.tvCh = tvCh;
    this.tvEg = tvEg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView builds the same tree as attaching directly.
    // Unlike direct attaching, it still hands bind the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order rv_ch, rv_en, tv_ch, tv_eg, and the first failure exits the block
    // with id naming it. Example: if only tv_eg is absent, three lookups succeed and the message
    // carries the resource name of R.id.tv_eg.
    missingId: {
      id = R.id.rv_ch;
      RecyclerView rvCh = ViewBindings.findChildViewById(rootView, id);
      if (rvCh == null) {
        break missingId;
      }

      id = R.id.rv_en;
      RecyclerView rvEn = ViewBindings.findChildViewById(rootView, id);
      if (rvEn == null) {
        break missingId;
      }

      id = R.id.tv_ch;
      LanguageTextView tvCh = ViewBindings.findChildViewById(rootView, id);
      if (tvCh == null) {
        break missingId;
      }

      id = R.id.tv_eg;
      LanguageTextView tvEg = ViewBindings.findChildViewById(rootView, id);
      if (tvEg == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or the cast throws ClassCastException.
      return new ActivityFontBinding((LinearLayout) rootView, rvCh, rvEn, tvCh, tvEg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
