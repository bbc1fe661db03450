// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): a custom view on its page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    /** Where on the page a custom view goes. */
    public static class RootViewId {
        public static final int ROOT_VIEW_ID_BODY = 0;
    }

    private View view;
    private int rootViewId;
    private CustomInterface customInterface;

    public View getView() { return view; }

    public CustomInterface getCustomInterface() { return customInterface; }

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) { config.view = view; return this; }

        public Builder setRootViewId(int rootViewId) { config.rootViewId = rootViewId; return this; }

        public Builder setCustomInterface(CustomInterface customInterface) { config.customInterface = customInterface; return this; }

        public AuthRegisterViewConfig build() { return config; }
    }
}
