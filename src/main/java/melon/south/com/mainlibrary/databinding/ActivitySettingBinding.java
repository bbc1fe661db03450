/*
 * Inflates or wraps the activity_setting layout and gathers its root LinearLayout with seventeen
 * children: four LinearLayout rows, a Switch, a plain View and a set of LanguageTextView labels.
 * The inflate overloads delegate to bind. bind finds every child by id in a fixed sequence and
 * constructs the object only when none is missing. The resulting fields are final, so a binding
 * always refers to one inflated tree. To use another tree, call bind or inflate again.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view handed to bind, not a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCache;

  @NonNull
  public final LinearLayout llDebug;

  @NonNull
  public final LinearLayout llLaboratory;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final LanguageTextView ltvAccount;

  @NonNull
  public final LanguageTextView ltvCache;

  @NonNull
  public final LanguageTextView ltvDebugMode;

  @NonNull
  public final LanguageTextView ltvFont;

  @NonNull
  public final LanguageTextView ltvLanguage;

  @NonNull
  public final LanguageTextView ltvPrivacySettings;

  @NonNull
  public final LanguageTextView ltvRollVersion;

  @NonNull
  public final LanguageTextView ltvService;

  @NonNull
  public final LanguageTextView ltvUs;

  @NonNull
  public final LanguageTextView ltvVersion;

  @NonNull
  public final Switch swMode;

  @NonNull
  public final LanguageTextView tvLogout;

  /**
   * Held as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View vRed;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCache,
      @NonNull LinearLayout llDebug, @NonNull LinearLayout llLaboratory,
      @NonNull LinearLayout llVersion, @NonNull LanguageTextView ltvAccount,
      @NonNull LanguageTextView ltvCache, @NonNull LanguageTextView ltvDebugMode,
      @NonNull LanguageTextView ltvFont, @NonNull LanguageTextView ltvLanguage,
      @NonNull LanguageTextView ltvPrivacySettings, @NonNull LanguageTextView ltvRollVersion,
      @NonNull LanguageTextView ltvService, @NonNull LanguageTextView ltvUs,
      @NonNull LanguageTextView ltvVersion, @NonNull Switch swMode,
      @NonNull LanguageTextView tvLogout, @NonNull View vRed) {
    this.rootView = rootView;
    this.llCache = llCache;
    this.llDebug = llDebug;
    this.llLaboratory = llLaboratory;
    this.llVersion = llVersion;
    this.ltvAccount = ltvAccount;
    this.ltvCache = ltvCache;
    this.ltvDebugMode = ltvDebugMode;
    this.ltvFont = ltvFont;
    this.ltvLanguage = ltvLanguage;
    this.ltvPrivacySettings = ltvPrivacySettings;
    this.ltvRollVersion = ltvRollVersion;
    this.ltvService = ltvService;
    this.ltvUs = ltvUs;
    this.ltvVersion = ltvVersion;
    this.swMode = swMode;
    this.tvLogout = tvLogout;
    this.vRed = vRed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. false keeps root as the
    // layout's own top view for bind, and attachToParent decides separately whether addView runs.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seventeen lookups run in declaration order, and the first null breaks out with id still set.
    // When several views are missing, only the earliest one in this sequence is reported; for
    // example, if ltv_font and sw_mode are both absent, the message names ltv_font.
    missingId: {
      id = R.id.ll_cache;
      // The search covers the views beneath rootView. The found view is assigned to the declared
      // type, so an id attached to a view of a different class throws ClassCastException rather
      // than breaking out.
      LinearLayout llCache = ViewBindings.findChildViewById(rootView, id);
      if (llCache == null) {
        break missingId;
      }

      id = R.id.ll_debug;
      LinearLayout llDebug = ViewBindings.findChildViewById(rootView, id);
      if (llDebug == null) {
        break missingId;
      }

      id = R.id.ll_laboratory;
      LinearLayout llLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (llLaboratory == null) {
        break missingId;
      }

      // R.id.llVersion is camelCase, unlike the snake_case ids above, as are tvLogout and vRed.
      // These names must match the layout's id strings exactly, so renaming one here requires
      // renaming it there too.
      id = R.id.llVersion;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.ltv_account;
      LanguageTextView ltvAccount = ViewBindings.findChildViewById(rootView, id);
      if (ltvAccount == null) {
        break missingId;
      }

      id = R.id.ltv_cache;
      LanguageTextView ltvCache = ViewBindings.findChildViewById(rootView, id);
      if (ltvCache == null) {
        break missingId;
      }

      id = R.id.ltv_debug_mode;
      LanguageTextView ltvDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (ltvDebugMode == null) {
        break missingId;
      }

      id = R.id.ltv_font;
      LanguageTextView ltvFont = ViewBindings.findChildViewById(rootView, id);
      if (ltvFont == null) {
        break missingId;
      }

      id = R.id.ltv_language;
      LanguageTextView ltvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ltvLanguage == null) {
        break missingId;
      }

      id = R.id.ltv_privacy_settings;
      LanguageTextView ltvPrivacySettings = ViewBindings.findChildViewById(rootView, id);
      if (ltvPrivacySettings == null) {
        break missingId;
      }

      id = R.id.ltv_roll_version;
      LanguageTextView ltvRollVersion = ViewBindings.findChildViewById(rootView, id);
      if (ltvRollVersion == null) {
        break missingId;
      }

      id = R.id.ltv_service;
      LanguageTextView ltvService = ViewBindings.findChildViewById(rootView, id);
      if (ltvService == null) {
        break missingId;
      }

      id = R.id.ltv_us;
      LanguageTextView ltvUs = ViewBindings.findChildViewById(rootView, id);
      if (ltvUs == null) {
        break missingId;
      }

      id = R.id.ltv_version;
      LanguageTextView ltvVersion = ViewBindings.findChildViewById(rootView, id);
      if (ltvVersion == null) {
        break missingId;
      }

      id = R.id.sw_mode;
      Switch swMode = ViewBindings.findChildViewById(rootView, id);
      if (swMode == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      LanguageTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.vRed;
      View vRed = ViewBindings.findChildViewById(rootView, id);
      if (vRed == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share the LanguageTextView
      // type, so swapping two would still compile but attach the wrong views to the fields.
      return new ActivitySettingBinding((LinearLayout) rootView, llCache, llDebug, llLaboratory,
          llVersion, ltvAccount, ltvCache, ltvDebugMode, ltvFont, ltvLanguage, ltvPrivacySettings,
          ltvRollVersion, ltvService, ltvUs, ltvVersion, swMode, tvLogout, vRed);
    }
    // getResourceName turns the numeric id into its package-qualified name, such as the package
    // followed by id/ltv_font. This keeps the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
