/*
 * Inflates the activity_main layout and holds typed references to ten required children under a
 * FrameLayout root. These are a bottom_tab view, a pager container, a first-purchase image, four
 * LanguageRadioButtons, a LanguageTextView, a RadioGroup and a shop button. Both inflate overloads
 * route into bind, which checks every id in a fixed order and throws on the first one absent.
 * Callers therefore get either a fully populated binding or an exception naming the missing id.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageRadioButton;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with id bottom_tab satisfies the lookup.
   */
  @NonNull
  public final View bottomTab;

  /**
   * Bound as a LinearLayout. A view with id flPager of another type would fail with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout flPager;

  @NonNull
  public final ImageView ivFirstPurchase;

  @NonNull
  public final LanguageRadioButton rbHome;

  @NonNull
  public final LanguageRadioButton rbLabel;

  /**
   * rbNew is bound as a LanguageTextView, not as a LanguageRadioButton like the other rb fields.
   */
  @NonNull
  public final LanguageTextView rbNew;

  @NonNull
  public final LanguageRadioButton rbStore;

  @NonNull
  public final LanguageRadioButton rbUserCenter;

  @NonNull
  public final RadioGroup rgTab;

  @NonNull
  public final AppCompatImageView shopBtn;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull View bottomTab,
      @NonNull LinearLayout flPager, @NonNull ImageView ivFirstPurchase,
      @NonNull LanguageRadioButton rbHome, @NonNull LanguageRadioButton rbLabel,
      @NonNull LanguageTextView rbNew, @NonNull LanguageRadioButton rbStore,
      @NonNull LanguageRadioButton rbUserCenter, @NonNull RadioGroup rgTab,
      @NonNull AppCompatImageView shopBtn) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.flPager = flPager;
    this.ivFirstPurchase = ivFirstPurchase;
    this.rbHome = rbHome;
    this.rbLabel = rbLabel;
    this.rbNew = rbNew;
    this.rbStore = rbStore;
    this.rbUserCenter = rbUserCenter;
    this.rgTab = rgTab;
    this.shopBtn = shopBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Adding the view by hand afterwards keeps
    // bind working on the layout's own root, and passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ten lookups run in constructor-argument order from bottom_tab to shop_btn, and a break
    // leaves id holding the first missing one. Example: if rbStore is absent, six lookups succeed
    // and the seventh fails. rbUserCenter, rgTab and shop_btn are then never looked up, and the
    // message names R.id.rbStore.
    missingId: {
      id = R.id.bottom_tab;
      View bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.flPager;
      LinearLayout flPager = ViewBindings.findChildViewById(rootView, id);
      if (flPager == null) {
        break missingId;
      }

      id = R.id.ivFirstPurchase;
      ImageView ivFirstPurchase = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstPurchase == null) {
        break missingId;
      }

      id = R.id.rbHome;
      LanguageRadioButton rbHome = ViewBindings.findChildViewById(rootView, id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rbLabel;
      LanguageRadioButton rbLabel = ViewBindings.findChildViewById(rootView, id);
      if (rbLabel == null) {
        break missingId;
      }

      id = R.id.rbNew;
      LanguageTextView rbNew = ViewBindings.findChildViewById(rootView, id);
      if (rbNew == null) {
        break missingId;
      }

      id = R.id.rbStore;
      LanguageRadioButton rbStore = ViewBindings.findChildViewById(rootView, id);
      if (rbStore == null) {
        break missingId;
      }

      id = R.id.rbUserCenter;
      LanguageRadioButton rbUserCenter = ViewBindings.findChildViewById(rootView, id);
      if (rbUserCenter == null) {
        break missingId;
      }

      id = R.id.rgTab;
      RadioGroup rgTab = ViewBindings.findChildViewById(rootView, id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.shop_btn;
      AppCompatImageView shopBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopBtn == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, bottomTab, flPager, ivFirstPurchase,
          rbHome, rbLabel, rbNew, rbStore, rbUserCenter, rgTab, shopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
