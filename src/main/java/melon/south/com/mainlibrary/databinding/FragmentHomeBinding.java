/*
 * Binds the fragment_home layout, whose root is a CoordinatorLayout, to 33 typed child-view fields
 * plus that root. The two inflate methods create the tree and pass its root to bind. bind resolves
 * each child by ID in a fixed sequence, stops at the first one it cannot find, and throws with
 * that ID's resource name. Only when all 33 lookups succeed does it cast the root and call the
 * private constructor. Every instance therefore holds a complete set of non-null views from a
 * single tree, and the final fields are never rebound.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelvalor.languagelibrary.LanguageCheckBox;
import com.pelvalor.languagelibrary.LanguageTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import melon.south.com.mainlibrary.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. bind casts the view it receives to
   * CoordinatorLayout, so the layout's root must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every field is non-null and must exist in each configuration of fragment_home, since bind
   * treats all 33 IDs as required and has no optional path.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final View centerLine;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LanguageTextView errorNotificationTv;

  @NonNull
  public final ImageView ivLabelBg;

  @NonNull
  public final ImageView ivRfidCard;

  @NonNull
  public final ImageView ivTitleIndustry;

  @NonNull
  public final ImageView ivTitleTemplate;

  @NonNull
  public final LinearLayout llEmptyRfid;

  @NonNull
  public final ConstraintLayout llNoData;

  @NonNull
  public final LinearLayout llRfidCard;

  @NonNull
  public final LinearLayout llRfidCover;

  @NonNull
  public final Group rfidGroup;

  @NonNull
  public final ConstraintLayout rfidLayout;

  @NonNull
  public final RecyclerView rlMyTemplate;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final LanguageTextView tvConnect;

  @NonNull
  public final LanguageTextView tvEmptyRfid;

  @NonNull
  public final LanguageCheckBox tvHandbook;

  @NonNull
  public final LanguageTextView tvIndustryTemplate;

  @NonNull
  public final LanguageTextView tvLabel;

  @NonNull
  public final LinearLayout tvLabel1;

  @NonNull
  public final LanguageTextView tvLabelHistory;

  @NonNull
  public final LanguageTextView tvLabelName;

  @NonNull
  public final LanguageTextView tvLogin;

  @NonNull
  public final LanguageTextView tvMore;

  /**
   * The only text field typed as a plain TextView; the others use LanguageTextView or
   * LanguageCheckBox. The declared type must match the view class placed in the layout under that
   * ID.
   */
  @NonNull
  public final TextView tvRfidCard;

  @NonNull
  public final LanguageTextView tvRfidCover;

  @NonNull
  public final LanguageTextView tvScanTemplate;

  @NonNull
  public final LanguageTextView tvTitleConnect;

  @NonNull
  public final LanguageCheckBox tvTitleHandbook;

  /**
   * Private, so instances come only from bind, which passes a looked-up, non-null view for every
   * parameter. The parameter order must stay aligned with the call in bind: many parameters share
   * a type, so a swap would still compile but put views in the wrong fields.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BGABanner banner, @NonNull View centerLine,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LanguageTextView errorNotificationTv, @NonNull ImageView ivLabelBg,
      @NonNull ImageView ivRfidCard, @NonNull ImageView ivTitleIndustry,
      @NonNull ImageView ivTitleTemplate, @NonNull LinearLayout llEmptyRfid,
      @NonNull ConstraintLayout llNoData, @NonNull LinearLayout llRfidCard,
      @NonNull LinearLayout llRfidCover, @NonNull Group rfidGroup,
      @NonNull ConstraintLayout rfidLayout, @NonNull RecyclerView rlMyTemplate,
      @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull LanguageTextView tvConnect, @NonNull LanguageTextView tvEmptyRfid,
      @NonNull LanguageCheckBox tvHandbook, @NonNull LanguageTextView tvIndustryTemplate,
      @NonNull LanguageTextView tvLabel, @NonNull LinearLayout tvLabel1,
      @NonNull LanguageTextView tvLabelHistory, @NonNull LanguageTextView tvLabelName,
      @NonNull LanguageTextView tvLogin, @NonNull LanguageTextView tvMore,
      @NonNull TextView tvRfidCard, @NonNull LanguageTextView tvRfidCover,
      @NonNull LanguageTextView tvScanTemplate, @NonNull LanguageTextView tvTitleConnect,
      @NonNull LanguageCheckBox tvTitleHandbook) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.centerLine = centerLine;
    this.collapsingToolbar = collapsingToolbar;
    this.errorNotificationTv = errorNotificationTv;
    this.ivLabelBg = ivLabelBg;
    this.ivRfidCard = ivRfidCard;
    this.ivTitleIndustry = ivTitleIndustry;
    this.ivTitleTemplate = ivTitleTemplate;
    this.llEmptyRfid = llEmptyRfid;
    this.llNoData = llNoData;
    this.llRfidCard = llRfidCard;
    this.llRfidCover = llRfidCover;
    this.rfidGroup = rfidGroup;
    this.rfidLayout = rfidLayout;
    this.rlMyTemplate = rlMyTemplate;
    this.scrollView = scrollView;
    this.srlRefresh = srlRefresh;
    this.tvConnect = tvConnect;
    this.tvEmptyRfid = tvEmptyRfid;
    this.tvHandbook = tvHandbook;
    this.tvIndustryTemplate = tvIndustryTemplate;
    this.tvLabel = tvLabel;
    this.tvLabel1 = tvLabel1;
    this.tvLabelHistory = tvLabelHistory;
    this.tvLabelName = tvLabelName;
    this.tvLogin = tvLogin;
    this.tvMore = tvMore;
    this.tvRfidCard = tvRfidCard;
    this.tvRfidCover = tvRfidCover;
    this.tvScanTemplate = tvScanTemplate;
    this.tvTitleConnect = tvTitleConnect;
    this.tvTitleHandbook = tvTitleHandbook;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, without inflating anything again.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout attributes get no LayoutParams from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies LayoutParams, and
    // the attach happens below. This way inflate returns the inflated root for bind; with
    // attachToRoot true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Lookups run in this order, and the order decides which ID a failure reports. If banner and
      // tvMore were both absent, the exception would name banner, because the block is left at the
      // first null.
      id = R.id.appBar;
      // The result type is inferred from the variable, so a view of another class under this ID
      // fails with ClassCastException here instead of giving the missing-view message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner;
      BGABanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.error_notification_tv;
      LanguageTextView errorNotificationTv = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationTv == null) {
        break missingId;
      }

      id = R.id.ivLabelBg;
      ImageView ivLabelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelBg == null) {
        break missingId;
      }

      id = R.id.ivRfidCard;
      ImageView ivRfidCard = ViewBindings.findChildViewById(rootView, id);
      if (ivRfidCard == null) {
        break missingId;
      }

      id = R.id.ivTitleIndustry;
      ImageView ivTitleIndustry = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleIndustry == null) {
        break missingId;
      }

      id = R.id.ivTitleTemplate;
      ImageView ivTitleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleTemplate == null) {
        break missingId;
      }

      id = R.id.llEmptyRfid;
      LinearLayout llEmptyRfid = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyRfid == null) {
        break missingId;
      }

      // The field is typed ConstraintLayout, so the layout must put that class, or a subclass,
      // under ll_no_data.
      id = R.id.ll_no_data;
      ConstraintLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.llRfidCard;
      LinearLayout llRfidCard = ViewBindings.findChildViewById(rootView, id);
      if (llRfidCard == null) {
        break missingId;
      }

      id = R.id.llRfidCover;
      LinearLayout llRfidCover = ViewBindings.findChildViewById(rootView, id);
      if (llRfidCover == null) {
        break missingId;
      }

      // A ConstraintLayout Group only references other views and draws nothing itself. It is still
      // looked up and required like any other view, so removing it from the layout makes bind
      // throw.
      id = R.id.rfid_group;
      Group rfidGroup = ViewBindings.findChildViewById(rootView, id);
      if (rfidGroup == null) {
        break missingId;
      }

      id = R.id.rfid_layout;
      ConstraintLayout rfidLayout = ViewBindings.findChildViewById(rootView, id);
      if (rfidLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_template;
      RecyclerView rlMyTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rlMyTemplate == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      LanguageTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvEmptyRfid;
      LanguageTextView tvEmptyRfid = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRfid == null) {
        break missingId;
      }

      // tvHandbook and tvTitleHandbook are typed LanguageCheckBox, so the views under these IDs
      // must be that class, whatever their name prefix.
      id = R.id.tvHandbook;
      LanguageCheckBox tvHandbook = ViewBindings.findChildViewById(rootView, id);
      if (tvHandbook == null) {
        break missingId;
      }

      id = R.id.tv_industry_template;
      LanguageTextView tvIndustryTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustryTemplate == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      LanguageTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // R.id.tv_label is a different ID from R.id.tvLabel just above; it names a LinearLayout and
      // fills tvLabel1. Swapping the two IDs in the layout would surface as a ClassCastException
      // at one of these assignments.
      id = R.id.tv_label;
      LinearLayout tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tvLabelHistory;
      LanguageTextView tvLabelHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelHistory == null) {
        break missingId;
      }

      id = R.id.tvLabelName;
      LanguageTextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelName == null) {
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

      id = R.id.tvRfidCard;
      TextView tvRfidCard = ViewBindings.findChildViewById(rootView, id);
      if (tvRfidCard == null) {
        break missingId;
      }

      id = R.id.tvRfidCover;
      LanguageTextView tvRfidCover = ViewBindings.findChildViewById(rootView, id);
      if (tvRfidCover == null) {
        break missingId;
      }

      id = R.id.tv_scan_template;
      LanguageTextView tvScanTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTemplate == null) {
        break missingId;
      }

      id = R.id.tvTitleConnect;
      LanguageTextView tvTitleConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleConnect == null) {
        break missingId;
      }

      // Last lookup: getting past it means all 33 children were found, so the code after the block
      // is never reached on this path.
      id = R.id.tvTitleHandbook;
      LanguageCheckBox tvTitleHandbook = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHandbook == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a CoordinatorLayout
      // therefore throws ClassCastException only when the layout is otherwise complete.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appBar, banner, centerLine,
          collapsingToolbar, errorNotificationTv, ivLabelBg, ivRfidCard, ivTitleIndustry,
          ivTitleTemplate, llEmptyRfid, llNoData, llRfidCard, llRfidCover, rfidGroup, rfidLayout,
          rlMyTemplate, scrollView, srlRefresh, tvConnect, tvEmptyRfid, tvHandbook,
          tvIndustryTemplate, tvLabel, tvLabel1, tvLabelHistory, tvLabelName, tvLogin, tvMore,
          tvRfidCard, tvRfidCover, tvScanTemplate, tvTitleConnect, tvTitleHandbook);
    }
    // Reached only through a break, with id holding the ID that returned null. getResourceName
    // gives the package:type/entry form, for example ending in id/tv_more when tvMore is missing,
    // and throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
