/*
 * Binds the activity_country_list layout the same way: the inflate overloads inflate it and pass
 * the root to bind, which looks up seven child views and builds the binding from them.
 * empty_layout is handled differently, because its view is wrapped in a nested
 * LayoutNoDataBinding. Callers therefore reach that part of the screen through emptyLayout's
 * fields rather than through a plain view.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageEditText;

import melon.south.com.loginlibrary.R;
import melon.south.com.loginlibrary.view.side.QuickSideBarTipsView;
import melon.south.com.loginlibrary.view.side.QuickSideBarView;

public final class ActivityCountryListBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  /**
   * A nested binding built from the view found at empty_layout, not that view itself.
   */
  public final @NonNull LayoutNoDataBinding emptyLayout;

  public final @NonNull LanguageEditText etSearch;

  public final @NonNull ImageView ivClear;

  public final @NonNull CardView mcSearch;

  public final @NonNull RecyclerView rvCountryList;

  public final @NonNull QuickSideBarTipsView sbTip;

  public final @NonNull QuickSideBarView sideBar;

  private ActivityCountryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoDataBinding emptyLayout, @NonNull LanguageEditText etSearch,
      @NonNull ImageView ivClear, @NonNull CardView mcSearch, @NonNull RecyclerView rvCountryList,
      @NonNull QuickSideBarTipsView sbTip, @NonNull QuickSideBarView sideBar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.mcSearch = mcSearch;
    this.rvCountryList = rvCountryList;
    this.sbTip = sbTip;
    this.sideBar = sideBar;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate, the root is inflated without attaching. It is added to parent only
    // when attachToParent is true, which then needs a non-null parent, so bind always receives the
    // layout root.
    View root = inflater.inflate(R.layout.activity_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, before et_search and the rest
      // are looked up. Anything LayoutNoDataBinding.bind throws therefore ends this method before
      // those checks run.
      LayoutNoDataBinding binding_emptyLayout = LayoutNoDataBinding.bind(emptyLayout);

      id = R.id.et_search;
      LanguageEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // Ids here mix snake case (et_search, mc_search) and camel case (ivClear, rvCountryList,
      // sbTip, sideBar). Each must match the layout id exactly, since the R.id names follow the
      // layout ids.
      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.mc_search;
      CardView mcSearch = ViewBindings.findChildViewById(rootView, id);
      if (mcSearch == null) {
        break missingId;
      }

      id = R.id.rvCountryList;
      RecyclerView rvCountryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryList == null) {
        break missingId;
      }

      id = R.id.sbTip;
      QuickSideBarTipsView sbTip = ViewBindings.findChildViewById(rootView, id);
      if (sbTip == null) {
        break missingId;
      }

      id = R.id.sideBar;
      QuickSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      // As in the other binding, the root must be a ConstraintLayout. The cast runs only after
      // every lookup, including the nested bind, has succeeded.
      return new ActivityCountryListBinding((ConstraintLayout) rootView, binding_emptyLayout,
          etSearch, ivClear, mcSearch, rvCountryList, sbTip, sideBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
