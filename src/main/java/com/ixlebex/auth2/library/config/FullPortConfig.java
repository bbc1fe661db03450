/*
 * Sets up a full-screen portrait one-tap login page on the PhoneNumberAuthHelper SDK.
 * configAuthPage first registers a click listener for the SDK's own controls. It then clears
 * registered custom views and adds a custom switch_msg view, which returns RESULT_CANCELED and
 * closes both the host activity and the login page. Finally it applies texts, colors, images,
 * privacy links and orientation through AuthUIConfig. The activity, context and helper used
 * throughout are the fields inherited from BaseUIConfig, filled by the constructor.
 */
package com.ixlebex.auth2.library.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.ixlebex.auth2library.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {

    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // 添加checkbox事件回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // The payload is parsed for every code, including codes that never read it.
                // Malformed JSON or a missing key goes to the catch, which only prints the stack
                // trace and takes no other action.
                try {
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    switch (code) {
                        // Back button: the login page is quit before the host activity finishes;
                        // codes not listed in this switch are ignored.
                        case "700000":
                            Log.e(TAG, "点击了授权页默认返回按钮");
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();
                            break;
                        case "700001":
                            Log.e(TAG, "点击了授权页默认切换其他登录方式");
                            break;
                        case "700002":
                            // A toast is shown only when the payload's isChecked is false; a true
                            // value does nothing here.
                            if (!jsonObject.getBoolean("isChecked")) {
                                Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "700003":
                            Log.e(TAG, "checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                            break;
                        case "700004":
                            Log.e(TAG, "点击协议，name: " + jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 移除sdk自带的控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing both the XML and the view registrations first keeps earlier configurations from
        // stacking with the switch_msg view added next.
        mAuthHelper.removeAuthRegisterViewConfig();

        // 自定义sdk自带的使用其他方式登录的控件，且客户端需要自己处理点击其他登录方式的点击事件
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder().setView(initSwitchView(350)).setRootViewId(0).setCustomInterface(new CustomInterface() {
            // RESULT_CANCELED is set before finish so that a caller who started this activity for
            // a result sees the switch as a cancel; the SDK login page is then quit.
            @Override
            public void onClick(Context context) {
                mActivity.setResult(Activity.RESULT_CANCELED);
                mActivity.finish();
                mAuthHelper.quitLoginPage();
            }
        }).build());

        // Despite its name, this value only feeds setScreenOrientation below: it is 3 when running
        // on API 26 exactly and 7 on every other API level.
        int dialogWidth = Build.VERSION.SDK_INT == Build.VERSION_CODES.O?3:7;

        // 添加自定义属性配置
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《示例用户许可协议》", "https://docs.example/agreement/index.html#/license")
                .setAppPrivacyTwo("《示例隐私保护政策》","https://docs.example/agreement/index.html#/privacy")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#0080FF"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setLightColor(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("auth2_login_def_logo")
                .setLogoOffsetY(100)
                .setLogoWidth(112)
                .setLogoHeight(40)
                .setLogBtnBackgroundPath("auth2_shape_onekey_login")
                .setLogBtnText("本机号一键登录")
                .setScreenOrientation(dialogWidth)
                // ------------------配置上方标语头图------------------
                .setSloganText("标签打印，恋物恋家").setSloganTextColor(Color.parseColor("#BFBFBF")).setSloganTextSize(14)
                // ------------------配置号码字体颜色------------------
                .setNumberColor(Color.parseColor("#262626")).setNumberSize(25)
                // ------------------配置导航头图部分------------------
                .setNavText("一键登录").setNavTextColor(Color.parseColor("#262626")).setNavTextSize(18).setNavReturnImgHeight(20)
                .setNavHidden(true)
                .setNavColor(Color.WHITE).setWebNavColor(Color.WHITE).setWebNavTextColor(Color.BLACK).setWebNavTextSize(18).setNavReturnHidden(true).create());
    }


}
