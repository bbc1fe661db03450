/*
 * Builds the full-screen portrait one-key phone number login page on the gateway auth SDK, through
 * the PhoneNumberAuthHelper held by BaseUIConfig. configAuthPage first installs a listener for the
 * page's event codes, then swaps any registered XML views for a text logo made by initLogoView,
 * and finally hands the SDK one AuthUIConfig with layout, texts, colors, protocols and animations.
 * The isThirdBind flag, fixed at construction, switches the title, button and switch texts between
 * login wording and binding a main account.
 */
package melon.south.com.loginlibrary.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.ixlebex.auth2.library.config.BaseUIConfig;
import com.ixlebex.auth2.library.utils.AppUtils;
import com.ixlebex.baselibrary.network.JCHttpConfig;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

import melon.south.com.loginlibrary.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的介绍：一键登录全屏竖屏样式
 */
public class PrinterFullPortConfig extends BaseUIConfig {
    /**
     * Log tag for every message written by the click listener below.
     */
    private final String TAG = "全屏竖屏样式";

    /**
     * The activity and helper go to BaseUIConfig, which holds the mActivity, mContext and
     * mAuthHelper used below; isThirdBind only changes which texts configAuthPage sets.
     */
    public PrinterFullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean isThirdBind) {
        super(activity, authHelper);
        this.isThirdBind = isThirdBind;
    }

    /**
     * Java runs this initializer before the constructor body, so the value passed to the
     * constructor replaces false.
     */
    private boolean isThirdBind = false;


    @Override
    public void configAuthPage() {

        //设置授权页点击事件的回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // Extra details arrive as a JSON string; an empty one leaves jsonObj null, and
                // each case that reads it checks for null first. A missing key makes getBoolean or
                // getString throw JSONException, which is only printed, so that event is dropped.
                try {
                    JSONObject jsonObj = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                    switch (code) {
                        // 返回按钮
                        case "700000":
                            Log.e(TAG, "点击了授权页默认返回按钮");
                            // Closes both the SDK page and the host activity, unlike 700001 below,
                            // which quits only the SDK page and leaves mActivity open.
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();
                            break;
                        // 切换其他登录方式
                        case "700001":
                            Log.e(TAG, "点击了授权页默认切换其他登录方式");
                            mAuthHelper.quitLoginPage();
                            break;
                        // 一键登录按钮
                        case "700002":
                            if (null == jsonObj) {
                                return;
                            }

                            //隐私协议的选中状态，true为选中状态，false为未选中状态
                            if (!jsonObj.getBoolean("isChecked")) {
                                Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // checkbox
                        case "700003":
                            // Checkbox toggles and, in the next case, protocol taps are only
                            // logged.
                            if (jsonObj != null) {
                                Log.e(TAG, "checkbox状态变为" + jsonObj.getBoolean("isChecked"));
                            }
                            break;
                        // 协议
                        case "700004":
                            if (null != jsonObj) {
                                Log.e(TAG, "点击协议，name: " + jsonObj.getString("name") + ", url: "
                                        + jsonObj.getString("url"));
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    //返回的JSON解析失败
                    e.printStackTrace();
                }
            }
        });

        //添加自定义Logo控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing the XML views first leaves this logo as the only custom view; it goes into the
        // page body under the key logoview with a 575 dp top margin.
        mAuthHelper.addAuthRegistViewConfig("logoview", new AuthRegisterViewConfig.Builder()
                .setView(initLogoView(575))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .build());


        // Sensor portrait lets the page turn between upright and upside-down portrait; on API 26
        // (Android 8.0) alone, BEHIND is used, so the page follows the orientation of the activity
        // beneath it.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Vertical offsets from the navigation bar run top to bottom: logo 30, phone number 150,
        // privacy text 230, login button 285, switch link 355, so moving one may mean shifting the
        // others. Images and backgrounds such as ic_close_black, ic_logo_square and btn_bg_red are
        // passed as plain strings, so a renamed drawable is not caught at compile time.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavText(isThirdBind?"绑定主账号":"")                                       //导航栏文字内容
                .setNavColor(Color.WHITE)                                   //导航栏背景颜色,
                .setNavTextColor(Color.BLACK)                               //导航栏文字颜色,
                .setLogBtnTextColor(Color.WHITE)                            //sdk自带一键登录按钮的文字颜色

                .setWebNavColor(Color.WHITE)                                //协议页面导航栏背景颜色
                .setWebNavTextColor(Color.BLACK)                            //协议页面导航栏文字颜色

                //设置是否隐藏导航栏
                .setNavHidden(false)
                //设置是否隐藏导航栏返回按钮
                .setNavReturnHidden(false)
                //设置导航栏返回按钮宽度
                .setNavReturnImgWidth(40)
                //设置导航栏返回按钮高度
                .setNavReturnImgHeight(40)
                //设置导航栏返回按钮图片路径
                .setNavReturnImgPath("ic_close_black")
                //设置logo距离导航栏的距离
                .setLogoOffsetY(30)
                //设置手机号码是距离授权页面导航栏顶部的距离
                .setNumFieldOffsetY(150)
                //设置隐私条款是距离授权页面导航栏顶部的距离
                .setPrivacyOffsetY(230)
                //设置一键登录按钮对距离导航栏的距离
                .setLogBtnOffsetY(285)
                //设置其他登录方式是距离导航栏的距离
                .setSwitchOffsetY(355)
                //设置隐私条款对齐方式
                .setProtocolLayoutGravity(RelativeLayout.CENTER_IN_PARENT)

                //设置应用内第一协议文字+url
                .setAppPrivacyOne("《" + LanguageUtil.findLanguageString("精臣隐私政策", mActivity) + "》", JCHttpConfig.PRIVACY_URL)
                //设置应用内第二协议文字+url
                .setAppPrivacyTwo("《" + LanguageUtil.findLanguageString("精臣用户协议", mActivity) + "》", JCHttpConfig.USER_PRIVACY_URL)
                //设置协议名称颜色,协议文字颜色
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#537FB7"))


                //设置是否隐藏切换账号按钮
                .setSwitchAccHidden(false)
                //设置切换其他账号的文字
                .setSwitchAccText(isThirdBind?"更换绑定账号":"切换登录方式")
                //设置切换其他账号按钮字号
                .setSwitchAccTextSize(14)
                //设置切换其他账号按钮文字颜色
                .setSwitchAccTextColor(Color.parseColor("#666666"))


                //设置是否隐藏吐丝控件
                .setLogBtnToastHidden(true)

                //设置品牌标签是否隐藏
                .setSloganHidden(true)

                //设置状态栏深色或浅色
                .setLightColor(true)

                //设置网页授权页标题字号
                .setWebNavTextSize(20)

                //设置授权页进入动画及退出动画
                .setAuthPageActIn("slide_in_right", "slide_out_left")
                .setAuthPageActOut("slide_in_left", "slide_out_right")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                //设置授权页屏幕方向
                .setScreenOrientation(screenOrientation)
                .setPageBackgroundPath("page_background_color")
                .setLogoHeight(80)
                .setLogoWidth(80)
                .setLogoImgPath("ic_logo_square")
                .setLogBtnBackgroundPath("btn_bg_red")
                .setLogBtnText(isThirdBind?"本机号一键绑定":"本机号一键登录")

                .setUncheckedImgPath("ic_check")
                .setCheckedImgPath("ic_checked")
                .create());
    }


    /**
     * Creates the extra logo: a wrap-content ImageView showing img_text_logo, centered
     * horizontally, with only a top margin, converted from dp to pixels by AppUtils.dp2px so the
     * gap follows screen density.
     */
    protected View initLogoView(int logoTopMarginDp) {
        ImageView iv = new ImageView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dp2px(mContext, logoTopMarginDp), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iv.setImageResource(R.drawable.img_text_logo);
        iv.setLayoutParams(params);
        return iv;
    }
}
