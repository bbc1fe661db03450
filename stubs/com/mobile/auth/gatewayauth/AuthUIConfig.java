// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): the look of its page,
// kept as given (the stand-in shows no page).
package com.mobile.auth.gatewayauth;

import android.os.Bundle;

public class AuthUIConfig {
    private final Bundle values = new Bundle();

    public Bundle getValues() { return values; }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyColor(int v0, int v1) { config.values.putInt("AppPrivacyColor0", v0); config.values.putInt("AppPrivacyColor1", v1); return this; }
        public Builder setAppPrivacyOne(String v0, String v1) { config.values.putString("AppPrivacyOne0", v0); config.values.putString("AppPrivacyOne1", v1); return this; }
        public Builder setAppPrivacyTwo(String v0, String v1) { config.values.putString("AppPrivacyTwo0", v0); config.values.putString("AppPrivacyTwo1", v1); return this; }
        public Builder setAuthPageActIn(String v0, String v1) { config.values.putString("AuthPageActIn0", v0); config.values.putString("AuthPageActIn1", v1); return this; }
        public Builder setAuthPageActOut(String v0, String v1) { config.values.putString("AuthPageActOut0", v0); config.values.putString("AuthPageActOut1", v1); return this; }
        public Builder setCheckedImgPath(String v0) { config.values.putString("CheckedImgPath", v0); return this; }
        public Builder setLightColor(boolean v0) { config.values.putBoolean("LightColor", v0); return this; }
        public Builder setLogBtnBackgroundPath(String v0) { config.values.putString("LogBtnBackgroundPath", v0); return this; }
        public Builder setLogBtnOffsetY(int v0) { config.values.putInt("LogBtnOffsetY", v0); return this; }
        public Builder setLogBtnText(String v0) { config.values.putString("LogBtnText", v0); return this; }
        public Builder setLogBtnTextColor(int v0) { config.values.putInt("LogBtnTextColor", v0); return this; }
        public Builder setLogBtnToastHidden(boolean v0) { config.values.putBoolean("LogBtnToastHidden", v0); return this; }
        public Builder setLogoHeight(int v0) { config.values.putInt("LogoHeight", v0); return this; }
        public Builder setLogoImgPath(String v0) { config.values.putString("LogoImgPath", v0); return this; }
        public Builder setLogoOffsetY(int v0) { config.values.putInt("LogoOffsetY", v0); return this; }
        public Builder setLogoWidth(int v0) { config.values.putInt("LogoWidth", v0); return this; }
        public Builder setNavColor(int v0) { config.values.putInt("NavColor", v0); return this; }
        public Builder setNavHidden(boolean v0) { config.values.putBoolean("NavHidden", v0); return this; }
        public Builder setNavReturnHidden(boolean v0) { config.values.putBoolean("NavReturnHidden", v0); return this; }
        public Builder setNavReturnImgHeight(int v0) { config.values.putInt("NavReturnImgHeight", v0); return this; }
        public Builder setNavReturnImgPath(String v0) { config.values.putString("NavReturnImgPath", v0); return this; }
        public Builder setNavReturnImgWidth(int v0) { config.values.putInt("NavReturnImgWidth", v0); return this; }
        public Builder setNavText(String v0) { config.values.putString("NavText", v0); return this; }
        public Builder setNavTextColor(int v0) { config.values.putInt("NavTextColor", v0); return this; }
        public Builder setNavTextSize(int v0) { config.values.putInt("NavTextSize", v0); return this; }
        public Builder setNumFieldOffsetY(int v0) { config.values.putInt("NumFieldOffsetY", v0); return this; }
        public Builder setNumberColor(int v0) { config.values.putInt("NumberColor", v0); return this; }
        public Builder setNumberSize(int v0) { config.values.putInt("NumberSize", v0); return this; }
        public Builder setPageBackgroundPath(String v0) { config.values.putString("PageBackgroundPath", v0); return this; }
        public Builder setPrivacyOffsetY(int v0) { config.values.putInt("PrivacyOffsetY", v0); return this; }
        public Builder setProtocolLayoutGravity(int v0) { config.values.putInt("ProtocolLayoutGravity", v0); return this; }
        public Builder setScreenOrientation(int v0) { config.values.putInt("ScreenOrientation", v0); return this; }
        public Builder setSloganHidden(boolean v0) { config.values.putBoolean("SloganHidden", v0); return this; }
        public Builder setSloganText(String v0) { config.values.putString("SloganText", v0); return this; }
        public Builder setSloganTextColor(int v0) { config.values.putInt("SloganTextColor", v0); return this; }
        public Builder setSloganTextSize(int v0) { config.values.putInt("SloganTextSize", v0); return this; }
        public Builder setSwitchAccHidden(boolean v0) { config.values.putBoolean("SwitchAccHidden", v0); return this; }
        public Builder setSwitchAccText(String v0) { config.values.putString("SwitchAccText", v0); return this; }
        public Builder setSwitchAccTextColor(int v0) { config.values.putInt("SwitchAccTextColor", v0); return this; }
        public Builder setSwitchAccTextSize(int v0) { config.values.putInt("SwitchAccTextSize", v0); return this; }
        public Builder setSwitchOffsetY(int v0) { config.values.putInt("SwitchOffsetY", v0); return this; }
        public Builder setUncheckedImgPath(String v0) { config.values.putString("UncheckedImgPath", v0); return this; }
        public Builder setVendorPrivacyPrefix(String v0) { config.values.putString("VendorPrivacyPrefix", v0); return this; }
        public Builder setVendorPrivacySuffix(String v0) { config.values.putString("VendorPrivacySuffix", v0); return this; }
        public Builder setWebNavColor(int v0) { config.values.putInt("WebNavColor", v0); return this; }
        public Builder setWebNavTextColor(int v0) { config.values.putInt("WebNavTextColor", v0); return this; }
        public Builder setWebNavTextSize(int v0) { config.values.putInt("WebNavTextSize", v0); return this; }

        public AuthUIConfig create() { return config; }
    }
}
