/*
 * Holds typed, non-null references to the views of the activity_account_manage layout, so callers
 * avoid repeated findViewById lookups. Callers get an instance from one of the two inflate
 * methods, which inflate the layout and hand its root to bind, or they call bind directly on a
 * root that is already inflated. bind resolves forty-seven child views in a fixed order. Only when
 * every one is found does it call the private constructor, which stores them in final public
 * fields. The layout covers eight account channels, each with its own row container, icon, label,
 * tips text and bBind view, plus logout views and two account text views.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.loginlibrary.R;

public final class ActivityAccountManageBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, and it is
   * typed as ConstraintLayout because bind casts the root view to that type.
   */
  private final @NonNull ConstraintLayout rootView;

  /**
   * There is one bBind view per channel (email, facebook, line, phone, qq, twitter, wechat,
   * whatsapp), each looked up by the b_bind_* id with the same suffix.
   */
  public final @NonNull LanguageTextView bBindEmail;

  public final @NonNull LanguageTextView bBindFacebook;

  public final @NonNull LanguageTextView bBindLine;

  public final @NonNull LanguageTextView bBindPhone;

  public final @NonNull LanguageTextView bBindQq;

  public final @NonNull LanguageTextView bBindTwitter;

  public final @NonNull LanguageTextView bBindWechat;

  public final @NonNull LanguageTextView bBindWhatsapp;

  /**
   * Icons for the same eight channels, resolved from the iv_* ids in the same channel order as the
   * bBind views.
   */
  public final @NonNull ImageView ivEmail;

  public final @NonNull ImageView ivFacebook;

  public final @NonNull ImageView ivLine;

  public final @NonNull ImageView ivPhone;

  public final @NonNull ImageView ivQq;

  public final @NonNull ImageView ivTwitter;

  public final @NonNull ImageView ivWechat;

  public final @NonNull ImageView ivWhatsapp;

  /**
   * lbtnLogout and tvLogout are separate fields bound from lbtn_logout and tvLogout. The second id
   * is camel case while most ids here are snake case, so renaming either id in the layout means
   * changing the matching R.id reference in bind.
   */
  public final @NonNull LanguageTextView lbtnLogout;

  /**
   * The email, phone and six social row containers are ConstraintLayouts, while llMain and
   * llSocial are LinearLayouts. Code that casts these fields or gives their children layout params
   * must match those types.
   */
  public final @NonNull ConstraintLayout llEmail;

  public final @NonNull LinearLayout llMain;

  public final @NonNull ConstraintLayout llPhone;

  public final @NonNull LinearLayout llSocial;

  public final @NonNull ConstraintLayout llSocialFacebook;

  public final @NonNull ConstraintLayout llSocialLine;

  public final @NonNull ConstraintLayout llSocialQq;

  public final @NonNull ConstraintLayout llSocialTwitter;

  public final @NonNull ConstraintLayout llSocialWechat;

  public final @NonNull ConstraintLayout llSocialWhatsapp;

  /**
   * Each channel gets a label view bound from tv_<channel> and a tips view bound from
   * tv_<channel>_tips, so there are sixteen such fields, interleaved alphabetically with tvLogout,
   * tvMainAccount and tvSocialAccount.
   */
  public final @NonNull LanguageTextView tvEmail;

  public final @NonNull LanguageTextView tvEmailTips;

  public final @NonNull LanguageTextView tvFacebook;

  public final @NonNull LanguageTextView tvFacebookTips;

  public final @NonNull LanguageTextView tvLine;

  public final @NonNull LanguageTextView tvLineTips;

  public final @NonNull LanguageTextView tvLogout;

  public final @NonNull LanguageTextView tvMainAccount;

  public final @NonNull LanguageTextView tvPhone;

  public final @NonNull LanguageTextView tvPhoneTips;

  public final @NonNull LanguageTextView tvQq;

  public final @NonNull LanguageTextView tvQqTips;

  public final @NonNull LanguageTextView tvSocialAccount;

  public final @NonNull LanguageTextView tvTwitter;

  public final @NonNull LanguageTextView tvTwitterTips;

  public final @NonNull LanguageTextView tvWechat;

  public final @NonNull LanguageTextView tvWechatTips;

  public final @NonNull LanguageTextView tvWhatsapp;

  public final @NonNull LanguageTextView tvWhatsappTips;

  public final @NonNull View vLineTop;

  /**
   * Private, so instances come only from bind, which passes every argument after checking it is
   * non-null. The argument order must match the call in bind exactly, because many arguments share
   * a type and a swapped pair would still compile.
   */
  private ActivityAccountManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LanguageTextView bBindEmail, @NonNull LanguageTextView bBindFacebook,
      @NonNull LanguageTextView bBindLine, @NonNull LanguageTextView bBindPhone,
      @NonNull LanguageTextView bBindQq, @NonNull LanguageTextView bBindTwitter,
      @NonNull LanguageTextView bBindWechat, @NonNull LanguageTextView bBindWhatsapp,
      @NonNull ImageView ivEmail, @NonNull ImageView ivFacebook, @NonNull ImageView ivLine,
      @NonNull ImageView ivPhone, @NonNull ImageView ivQq, @NonNull ImageView ivTwitter,
      @NonNull ImageView ivWechat, @NonNull ImageView ivWhatsapp,
      @NonNull LanguageTextView lbtnLogout, @NonNull ConstraintLayout llEmail,
      @NonNull LinearLayout llMain, @NonNull ConstraintLayout llPhone,
      @NonNull LinearLayout llSocial, @NonNull ConstraintLayout llSocialFacebook,
      @NonNull ConstraintLayout llSocialLine, @NonNull ConstraintLayout llSocialQq,
      @NonNull ConstraintLayout llSocialTwitter, @NonNull ConstraintLayout llSocialWechat,
      @NonNull ConstraintLayout llSocialWhatsapp, @NonNull LanguageTextView tvEmail,
      @NonNull LanguageTextView tvEmailTips, @NonNull LanguageTextView tvFacebook,
      @NonNull LanguageTextView tvFacebookTips, @NonNull LanguageTextView tvLine,
      @NonNull LanguageTextView tvLineTips, @NonNull LanguageTextView tvLogout,
      @NonNull LanguageTextView tvMainAccount, @NonNull LanguageTextView tvPhone,
      @NonNull LanguageTextView tvPhoneTips, @NonNull LanguageTextView tvQq,
      @NonNull LanguageTextView tvQqTips, @NonNull LanguageTextView tvSocialAccount,
      @NonNull LanguageTextView tvTwitter, @NonNull LanguageTextView tvTwitterTips,
      @NonNull LanguageTextView tvWechat, @NonNull LanguageTextView tvWechatTips,
      @NonNull LanguageTextView tvWhatsapp, @NonNull LanguageTextView tvWhatsappTips,
      @NonNull View vLineTop) {
    // Each field is assigned once here and is final, so a binding never points at other views
    // later. Getting views from a fresh layout means calling inflate or bind again.
    this.rootView = rootView;
    this.bBindEmail = bBindEmail;
    this.bBindFacebook = bBindFacebook;
    this.bBindLine = bBindLine;
    this.bBindPhone = bBindPhone;
    this.bBindQq = bBindQq;
    this.bBindTwitter = bBindTwitter;
    this.bBindWechat = bBindWechat;
    this.bBindWhatsapp = bBindWhatsapp;
    this.ivEmail = ivEmail;
    this.ivFacebook = ivFacebook;
    this.ivLine = ivLine;
    this.ivPhone = ivPhone;
    this.ivQq = ivQq;
    this.ivTwitter = ivTwitter;
    this.ivWechat = ivWechat;
    this.ivWhatsapp = ivWhatsapp;
    this.lbtnLogout = lbtnLogout;
    this.llEmail = llEmail;
    this.llMain = llMain;
    this.llPhone = llPhone;
    this.llSocial = llSocial;
    this.llSocialFacebook = llSocialFacebook;
    this.llSocialLine = llSocialLine;
    this.llSocialQq = llSocialQq;
    this.llSocialTwitter = llSocialTwitter;
    this.llSocialWechat = llSocialWechat;
    this.llSocialWhatsapp = llSocialWhatsapp;
    this.tvEmail = tvEmail;
    this.tvEmailTips = tvEmailTips;
    this.tvFacebook = tvFacebook;
    this.tvFacebookTips = tvFacebookTips;
    this.tvLine = tvLine;
    this.tvLineTips = tvLineTips;
    this.tvLogout = tvLogout;
    this.tvMainAccount = tvMainAccount;
    this.tvPhone = tvPhone;
    this.tvPhoneTips = tvPhoneTips;
    this.tvQq = tvQq;
    this.tvQqTips = tvQqTips;
    this.tvSocialAccount = tvSocialAccount;
    this.tvTwitter = tvTwitter;
    this.tvTwitterTips = tvTwitterTips;
    this.tvWechat = tvWechat;
    this.tvWechatTips = tvWechatTips;
    this.tvWhatsapp = tvWhatsapp;
    this.tvWhatsappTips = tvWhatsappTips;
    this.vLineTop = vLineTop;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind, on every call.
    return rootView;
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent until some code
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when attachToParent is true.
    // Passing parent still lets LayoutInflater build layout params for the root from that parent.
    // The inflated root itself is returned, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_account_manage, parent, false);
    // attachToParent true needs a non-null parent. The root is added as the parent's last child
    // before bind runs, so if bind then throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManageBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still holding the resource id that failed. Reaching the return inside the block means every
    // lookup succeeded.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the earliest in
      // the sequence is reported. For example, if b_bind_facebook and iv_qq are both absent, id is
      // R.id.b_bind_facebook when the break happens.
      id = R.id.b_bind_email;
      // findChildViewById searches the views under rootView and returns null when nothing matches.
      // Its generic result is assigned straight to LanguageTextView, so a view of another class at
      // this id fails with a ClassCastException rather than a null.
      LanguageTextView bBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (bBindEmail == null) {
        break missingId;
      }

      id = R.id.b_bind_facebook;
      LanguageTextView bBindFacebook = ViewBindings.findChildViewById(rootView, id);
      if (bBindFacebook == null) {
        break missingId;
      }

      id = R.id.b_bind_line;
      LanguageTextView bBindLine = ViewBindings.findChildViewById(rootView, id);
      if (bBindLine == null) {
        break missingId;
      }

      id = R.id.b_bind_phone;
      LanguageTextView bBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (bBindPhone == null) {
        break missingId;
      }

      id = R.id.b_bind_qq;
      LanguageTextView bBindQq = ViewBindings.findChildViewById(rootView, id);
      if (bBindQq == null) {
        break missingId;
      }

      id = R.id.b_bind_twitter;
      LanguageTextView bBindTwitter = ViewBindings.findChildViewById(rootView, id);
      if (bBindTwitter == null) {
        break missingId;
      }

      id = R.id.b_bind_wechat;
      LanguageTextView bBindWechat = ViewBindings.findChildViewById(rootView, id);
      if (bBindWechat == null) {
        break missingId;
      }

      id = R.id.b_bind_whatsapp;
      LanguageTextView bBindWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (bBindWhatsapp == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_twitter;
      ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.iv_whatsapp;
      ImageView ivWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      id = R.id.lbtn_logout;
      LanguageTextView lbtnLogout = ViewBindings.findChildViewById(rootView, id);
      if (lbtnLogout == null) {
        break missingId;
      }

      id = R.id.ll_email;
      ConstraintLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      ConstraintLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_social;
      LinearLayout llSocial = ViewBindings.findChildViewById(rootView, id);
      if (llSocial == null) {
        break missingId;
      }

      id = R.id.ll_social_facebook;
      ConstraintLayout llSocialFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llSocialFacebook == null) {
        break missingId;
      }

      id = R.id.ll_social_line;
      ConstraintLayout llSocialLine = ViewBindings.findChildViewById(rootView, id);
      if (llSocialLine == null) {
        break missingId;
      }

      id = R.id.ll_social_qq;
      ConstraintLayout llSocialQq = ViewBindings.findChildViewById(rootView, id);
      if (llSocialQq == null) {
        break missingId;
      }

      id = R.id.ll_social_twitter;
      ConstraintLayout llSocialTwitter = ViewBindings.findChildViewById(rootView, id);
      if (llSocialTwitter == null) {
        break missingId;
      }

      id = R.id.ll_social_wechat;
      ConstraintLayout llSocialWechat = ViewBindings.findChildViewById(rootView, id);
      if (llSocialWechat == null) {
        break missingId;
      }

      id = R.id.ll_social_whatsapp;
      ConstraintLayout llSocialWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (llSocialWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_email;
      LanguageTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_tips;
      LanguageTextView tvEmailTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTips == null) {
        break missingId;
      }

      id = R.id.tv_facebook;
      LanguageTextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.tv_facebook_tips;
      LanguageTextView tvFacebookTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookTips == null) {
        break missingId;
      }

      id = R.id.tv_line;
      LanguageTextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_line_tips;
      LanguageTextView tvLineTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTips == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      LanguageTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_main_account;
      LanguageTextView tvMainAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMainAccount == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      LanguageTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_tips;
      LanguageTextView tvPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTips == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      LanguageTextView tvQq = ViewBindings.findChildViewById(rootView, id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_qq_tips;
      LanguageTextView tvQqTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQqTips == null) {
        break missingId;
      }

      id = R.id.tv_social_account;
      LanguageTextView tvSocialAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialAccount == null) {
        break missingId;
      }

      id = R.id.tv_twitter;
      LanguageTextView tvTwitter = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitter == null) {
        break missingId;
      }

      id = R.id.tv_twitter_tips;
      LanguageTextView tvTwitterTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitterTips == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      LanguageTextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.tv_wechat_tips;
      LanguageTextView tvWechatTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatTips == null) {
        break missingId;
      }

      id = R.id.tv_whatsapp;
      LanguageTextView tvWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_whatsapp_tips;
      LanguageTextView tvWhatsappTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsappTips == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      // The declared type here is plain View, so any view class at v_line_top passes; only its
      // absence ends the lookup.
      View vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout runs only after all 47 lookups succeed. A root of
      // any other type throws ClassCastException here instead of the missing-view error.
      return new ActivityAccountManageBinding((ConstraintLayout) rootView, bBindEmail,
          bBindFacebook, bBindLine, bBindPhone, bBindQq, bBindTwitter, bBindWechat, bBindWhatsapp,
          ivEmail, ivFacebook, ivLine, ivPhone, ivQq, ivTwitter, ivWechat, ivWhatsapp, lbtnLogout,
          llEmail, llMain, llPhone, llSocial, llSocialFacebook, llSocialLine, llSocialQq,
          llSocialTwitter, llSocialWechat, llSocialWhatsapp, tvEmail, tvEmailTips, tvFacebook,
          tvFacebookTips, tvLine, tvLineTips, tvLogout, tvMainAccount, tvPhone, tvPhoneTips, tvQq,
          tvQqTips, tvSocialAccount, tvTwitter, tvTwitterTips, tvWechat, tvWechatTips, tvWhatsapp,
          tvWhatsappTips, vLineTop);
    }
    // getResourceName turns the failing id into its full package:type/entry name. For example, a
    // missing tv_qq_tips gives a message ending in id/tv_qq_tips.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so its @NonNull return holds for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
