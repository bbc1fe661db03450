/*
 * Keeps the app's server and web-page addresses in public static strings that other code reads
 * directly. The field initializers give defaults, and initUrl overwrites all eleven mutable
 * addresses with one environment's set. It then may redirect them to the host named in the
 * jc.server.url system property, hands the final ROOT_URL to the print service, and in debug
 * builds can replace ROOT_URL with a caller's address. Code that reads these fields before initUrl
 * runs sees only the defaults.
 */
package com.ixlebex.baselibrary.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.ixlebex.servicelibrary.IxlebexServiceFactory;
import com.pelvalor.languagelibrary.utils.TextHookUtil;
import com.obvavo.watermelon.util.LogUtils;
import com.obvavo.watermelon.util.SuperUtils;

public class JCHttpConfig {


    //rfid  域名
    public static String RFID_URL = "http://rfid-api.saas.example";

    //根据环境改变
    public static String ROOT_URL = "http://print.vendor.example/api";

    // 本地 H5 页面入口，按当前语言区分目录
    public static final String ROOT_H5 = "file:///" + SuperUtils.superContext.getFilesDir() + "/jc/" + TextHookUtil.Companion.getInstance().getLanguageName() + "/web/index.html#/";
    public static String ROOT_SAAS_URL = "https://www.saas.example";
    public static String SHOP_ROOT = "http://shop.saas.example";
    public static String SHOP_ROOT_OVERSEA = "https://oshop.vendor.example/h5_project";
    // 隐私协议
    public static String PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=2";
    public static String USER_PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=1";
    public static String VIP_AGREEMENT = "http://print.vendor.example/h5#/vipAgreement";
    // 自动续费规则说明
    public static String AUTO_PAY = "http://print.vendor.example/h5#/autopay";
    public static String BASE_URL = "http://bpa.vendor.example";
    /**
     * Stores the environment string exactly as passed to initUrl, without normalizing its case.
     */
    public static String mEnvironment = String.valueOf(JCEnvironment.online);

    // 根据环境设置服务器地址；调试包中可用 url 覆盖 ROOT_URL
    public static void initUrl(String environment, String url) {

        // environment must be non-null because equalsIgnoreCase is called on it below; url may be
        // null or empty.
        LogUtils.e("JCConfig....environment.." + environment);
        mEnvironment = environment;

        // Case is ignored and the enum names are the keys, so any other value, whether "dev" or a
        // typo, takes the last branch.
        if (environment.equalsIgnoreCase(String.valueOf(JCEnvironment.online))) {
            ROOT_URL = "https://print.vendor.example/api";
            RFID_URL = "http://rfid-api.saas.example";
            WEB_URL = "http://print.vendor.example";
            ROOT_SAAS_URL = "https://www.saas.example";
            SHOP_ROOT = "https://shop.saas.example";
            SHOP_ROOT_OVERSEA = "https://oshop.vendor.example/h5_project/#/home";
            PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=2";
            USER_PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=1";
            VIP_AGREEMENT = "http://print.vendor.example/h5#/vipAgreement";
            AUTO_PAY = "http://print.vendor.example/h5#/autopay";
            BASE_URL = "https://bpa.vendor.example";
        } else if (environment.equalsIgnoreCase(String.valueOf(JCEnvironment.test))) {
            ROOT_URL = "https://print.staging.example/api";
            RFID_URL = "http://es.e.staging.example";
            WEB_URL = "https://print.staging.example";
            ROOT_SAAS_URL = "http://saas.p.staging.example";
            SHOP_ROOT = "https://shop.staging.example";
            SHOP_ROOT_OVERSEA = "http://oshop.staging.example/h5_project/#/home";
            PRIVACY_URL = "https://print.staging.example/h5#/agree?type=2";
            USER_PRIVACY_URL = "https://print.staging.example/h5#/agree?type=1";
            VIP_AGREEMENT = "https://potato.staging.example/#/commercial/docs/vip";
            AUTO_PAY = "https://potato.staging.example/#/commercial/docs/autopay";
            BASE_URL = "https://bpa.staging.example";
        } else {
            ROOT_URL = "https://print.devenv.example/api";
            RFID_URL = "http://es.e.devenv.example";
            WEB_URL = "http://print.web3.p.devenv.example";
            ROOT_SAAS_URL = "http://saas.p.devenv.example";
            SHOP_ROOT = "http://print.shop.devenv.example";
            SHOP_ROOT_OVERSEA = "http://oshop.staging.example/h5_project/#/home";
            PRIVACY_URL = "https://print.devenv.example/h5#/agree?type=2";
            USER_PRIVACY_URL = "https://print.devenv.example/h5#/agree?type=1";
            VIP_AGREEMENT = "https://print.devenv.example/h5#/vipAgreement";
            AUTO_PAY = "https://print.devenv.example/h5#/autopay";
            BASE_URL = "https://bpa.devenv.example";
        }

        // The app's server stand-in, when the start command or a test names it in the system
        // property jc.server.url: every server and page address points at it.
        String standIn = System.getProperty("jc.server.url");
        // When set, the property overrides every address the branch above chose, while
        // mEnvironment keeps the passed name; with value X, ROOT_URL becomes X/api.
        if (standIn != null) {
            ROOT_URL = standIn + "/api";
            RFID_URL = standIn + "/rfid";
            WEB_URL = standIn + "/web";
            ROOT_SAAS_URL = standIn + "/saas";
            SHOP_ROOT = standIn + "/shop";
            SHOP_ROOT_OVERSEA = standIn + "/oshop";
            // These four are built from WEB_URL, so it must be reassigned first; with value X,
            // PRIVACY_URL becomes X/web/h5#/agree?type=2.
            PRIVACY_URL = WEB_URL + "/h5#/agree?type=2";
            USER_PRIVACY_URL = WEB_URL + "/h5#/agree?type=1";
            VIP_AGREEMENT = WEB_URL + "/h5#/vipAgreement";
            AUTO_PAY = WEB_URL + "/h5#/autopay";
            BASE_URL = standIn + "/bpa";
        }

        // Runs after both override steps so the service receives the final value; the debug branch
        // repeats the call after changing ROOT_URL.
        IxlebexServiceFactory.INSTANCE.getPrintService().setRootUrl(JCHttpConfig.ROOT_URL);
        // TextUtils.isEmpty treats null and "" alike; only ROOT_URL is replaced, and every other
        // address keeps its earlier value.
        if (!TextUtils.isEmpty(url) && AppUtils.isAppDebug()) {
            ROOT_URL = url;
            IxlebexServiceFactory.INSTANCE.getPrintService().setRootUrl(ROOT_URL);
            com.blankj.utilcode.util.LogUtils.e("自定义ROOT_URL: " + ROOT_URL);
        }

    }


    public static String WEB_URL = "http://print.web3.saas.example";


    // 环境
    public enum JCEnvironment {
        /**
         * String.valueOf on these constants gives their names, which are the strings initUrl
         * compares against.
         */
        online, test, dev
    }


}
