/*
 * Binds the layout_home layout, a FrameLayout root, to seventeen typed child views. Among them are
 * a BGABanner, a RecyclerView, a SwipeRefreshLayout, a SuperTitleBar and many LanguageTextViews.
 * inflate builds the hierarchy and passes its root to bind, which resolves all seventeen ids in
 * field order and throws on the first absent one. Because the constructor is private and bind
 * reaches it only after every lookup succeeds, a returned binding always has every field set. The
 * binding keeps no state beyond these references.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelvalor.languagelibrary.LanguageTextView;
import com.obvavo.watermelon.view.SuperTitleBar;

import melon.south.com.mainlibrary.R;

public final class LayoutHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final LinearLayout llBlue;

  /**
   * The field type, not the name prefix, fixes the class bind expects: ll_no_data must be a
   * ConstraintLayout and tv_no_login a LinearLayout, or the lookup's implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llNoData;

  @NonNull
  public final RecyclerView rlMyTemplate;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  /**
   * Typed as SuperTitleBar, so the toolbar id must resolve to a view of that class for the cast in
   * bind to succeed.
   */
  @NonNull
  public final SuperTitleBar toolbar;

  @NonNull
  public final LanguageTextView tvCanPrint;

  @NonNull
  public final LanguageTextView tvCreate;

  @NonNull
  public final LanguageTextView tvIndustryTemplate;

  @NonNull
  public final LanguageTextView tvJcShop;

  @NonNull
  public final LanguageTextView tvLabel;

  @NonNull
  public final LanguageTextView tvLogin;

  @NonNull
  public final LanguageTextView tvMore;

  @NonNull
  public final LanguageTextView tvName;

  @NonNull
  public final LinearLayout tvNoLogin;

  @NonNull
  public final LanguageTextView tvScanTemplate;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private LayoutHomeBinding(@NonNull FrameLayout rootView, @NonNull BGABanner banner,
      @NonNull ImageView ivName, @NonNull LinearLayout llBlue, @NonNull ConstraintLayout llNoData,
      @NonNull RecyclerView rlMyTemplate, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull SuperTitleBar toolbar, @NonNull LanguageTextView tvCanPrint,
      @NonNull LanguageTextView tvCreate, @NonNull LanguageTextView tvIndustryTemplate,
      @NonNull LanguageTextView tvJcShop, @NonNull LanguageTextView tvLabel,
      @NonNull LanguageTextView tvLogin, @NonNull LanguageTextView tvMore,
      @NonNull LanguageTextView tvName, @NonNull LinearLayout tvNoLogin,
      @NonNull LanguageTextView tvScanTemplate) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivName = ivName;
    this.llBlue = llBlue;
    this.llNoData = llNoData;
    this.rlMyTemplate = rlMyTemplate;
    this.srlRefresh = srlRefresh;
    this.toolbar = toolbar;
    this.tvCanPrint = tvCanPrint;
    this.tvCreate = tvCreate;
    this.tvIndustryTemplate = tvIndustryTemplate;
    this.tvJcShop = tvJcShop;
    this.tvLabel = tvLabel;
    this.tvLogin = tvLogin;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvNoLogin = tvNoLogin;
    this.tvScanTemplate = tvScanTemplate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and its XML layout params are not applied against a
    // container. Add getRoot() to a container before it can show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with attach on it would return the
    // parent instead of this root. The branch below attaches the root by hand and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById searches beneath rootView. The result is cast to the declared type at
      // assignment, so a view with this id but of another class throws instead of breaking out.
      BGABanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.ll_blue;
      LinearLayout llBlue = ViewBindings.findChildViewById(rootView, id);
      if (llBlue == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      ConstraintLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.rl_my_template;
      RecyclerView rlMyTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rlMyTemplate == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SuperTitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_can_print;
      LanguageTextView tvCanPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvCanPrint == null) {
        break missingId;
      }

      id = R.id.tv_create;
      LanguageTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_industry_template;
      LanguageTextView tvIndustryTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustryTemplate == null) {
        break missingId;
      }

      id = R.id.tv_jc_shop;
      LanguageTextView tvJcShop = ViewBindings.findChildViewById(rootView, id);
      if (tvJcShop == null) {
        break missingId;
      }

      id = R.id.tv_label;
      LanguageTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_login;
      LanguageTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_more;
      LanguageTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      LanguageTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_login;
      LinearLayout tvNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLogin == null) {
        break missingId;
      }

      id = R.id.tv_scan_template;
      LanguageTextView tvScanTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTemplate == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views. The arguments must stay in the
      // constructor's parameter order: several share the LanguageTextView type, so a swap would
      // still compile but bind the wrong views.
      return new LayoutHomeBinding((FrameLayout) rootView, banner, ivName, llBlue, llNoData,
          rlMyTemplate, srlRefresh, toolbar, tvCanPrint, tvCreate, tvIndustryTemplate, tvJcShop,
          tvLabel, tvLogin, tvMore, tvName, tvNoLogin, tvScanTemplate);
    }
    // For example, if tv_more is missing, the thirteen lookups before it succeeded and id holds
    // R.id.tv_more, so the message names that id; the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
