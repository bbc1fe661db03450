// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): the look of its page,
// which the stand-in never shows.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        /**
         * Every setter in this stub ignores its arguments and returns the builder, so create()
         * yields an empty config, while the SDK's builder keeps each setting to style the sign-in
         * page it draws.
         */
        public Builder setAppPrivacyColor(int v0, int v1) { return this; }
        public Builder setAppPrivacyOne(String v0, String v1) { return this; }
        public Builder setAppPrivacyTwo(String v0, String v1) { return this; }
        public Builder setAuthPageActIn(String v0, String v1) { return this; }
        public Builder setAuthPageActOut(String v0, String v1) { return this; }
        public Builder setCheckedImgPath(String v0) { return this; }
        public Builder setLightColor(boolean v0) { return this; }
        public Builder setLogBtnBackgroundPath(String v0) { return this; }
        public Builder setLogBtnOffsetY(int v0) { return this; }
        public Builder setLogBtnText(String v0) { return this; }
        public Builder setLogBtnTextColor(int v0) { return this; }
        public Builder setLogBtnToastHidden(boolean v0) { return this; }
        public Builder setLogoHeight(int v0) { return this; }
        public Builder setLogoImgPath(String v0) { return this; }
        public Builder setLogoOffsetY(int v0) { return this; }
        public Builder setLogoWidth(int v0) { return this; }
        public Builder setNavColor(int v0) { return this; }
        public Builder setNavHidden(boolean v0) { return this; }
        public Builder setNavReturnHidden(boolean v0) { return this; }
        public Builder setNavReturnImgHeight(int v0) { return this; }
        public Builder setNavReturnImgPath(String v0) { return this; }
        public Builder setNavReturnImgWidth(int v0) { return this; }
        public Builder setNavText(String v0) { return this; }
        public Builder setNavTextColor(int v0) { return this; }
        public Builder setNavTextSize(int v0) { return this; }
        public Builder setNumFieldOffsetY(int v0) { return this; }
        public Builder setNumberColor(int v0) { return this; }
        public Builder setNumberSize(int v0) { return this; }
        public Builder setPageBackgroundPath(String v0) { return this; }
        public Builder setPrivacyOffsetY(int v0) { return this; }
        public Builder setProtocolLayoutGravity(int v0) { return this; }
        public Builder setScreenOrientation(int v0) { return this; }
        public Builder setSloganHidden(boolean v0) { return this; }
        public Builder setSloganText(String v0) { return this; }
        public Builder setSloganTextColor(int v0) { return this; }
        public Builder setSloganTextSize(int v0) { return this; }
        public Builder setSwitchAccHidden(boolean v0) { return this; }
        public Builder setSwitchAccText(String v0) { return this; }
        public Builder setSwitchAccTextColor(int v0) { return this; }
        public Builder setSwitchAccTextSize(int v0) { return this; }
        public Builder setSwitchOffsetY(int v0) { return this; }
        public Builder setUncheckedImgPath(String v0) { return this; }
        public Builder setVendorPrivacyPrefix(String v0) { return this; }
        public Builder setVendorPrivacySuffix(String v0) { return this; }
        public Builder setWebNavColor(int v0) { return this; }
        public Builder setWebNavTextColor(int v0) { return this; }
        public Builder setWebNavTextSize(int v0) { return this; }

        public AuthUIConfig create() { return config; }
    }
}
