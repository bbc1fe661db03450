/*
 * Binds each of two webview configuration classes to an activity class through the application
 * singleton's registerActivity. The binding is done in a static initializer, so it runs once when
 * the class is initialized, not each time an instance is constructed.
 */
package com.jc.repositories.webview.library.activity_register;

import com.jc.repositories.webview.library.view.BaseWebViewActivity;
import com.jc.repositories.webview.library.view.JCWebViewActivity;
import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig;
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig;

public class WebViewActivityRegister implements StaticInterface {

    public WebViewActivityRegister() {
    }

    static {
        // The plain webview config goes to BaseWebViewActivity and the store config goes to
        // JCWebViewActivity.
        BaseApplication.getInstance().registerActivity(WebViewActivityConfig.class, BaseWebViewActivity.class);
        BaseApplication.getInstance().registerActivity(StoreWebViewActivityConfig.class, JCWebViewActivity.class);
    }
}
