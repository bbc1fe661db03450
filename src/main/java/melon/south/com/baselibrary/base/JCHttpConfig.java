/*
 * Keeps the app's server base addresses in mutable static fields and switches them as a set by
 * environment name. The fields start with built-in defaults. initUrl overwrites all eight address
 * fields in one of three branches, records the name in mEnvironment, and then hands ROOT_URL to
 * IxlebexDrawConfig. Other code reads the fields directly, so initUrl must run before any address
 * is read for the chosen environment to apply.
 */
package melon.south.com.baselibrary.base;

import com.melbebex.print.draw.api.IxlebexDrawConfig;
import com.pelvalor.languagelibrary.utils.TextHookUtil;
import com.obvavo.watermelon.util.LogUtils;
import com.obvavo.watermelon.util.SuperUtils;

/**
 * 全局网络地址配置
 */
public class JCHttpConfig {

    /**
     * initUrl matches against these constant names through String.valueOf, not ordinals, so
     * renaming a constant changes which string selects it.
     */
    public enum JCEnvironment {
        online, test, dev
    }

    /**
     * Built once, when the class is initialized, from the files directory and the language name
     * current at that moment. SuperUtils.superContext must already be set, and a later language
     * change does not alter this value.
     */
    public static final String ROOT_H5 = "file:///" + SuperUtils.superContext.getFilesDir() + "/jc/" + TextHookUtil.Companion.getInstance().getLanguageName() + "/web/index.html#/";

    /**
     * Holds the string passed to initUrl exactly as given, case included; before any call it is
     * "online".
     */
    public static String mEnvironment = String.valueOf(JCEnvironment.online);

    public static String ROOT_URL = "http://print.vendor.example/api";
    public static String RFID_URL = "http://rfid-api.cloud.example";//online
    /**
     * Uses the jc.server.url system property plus "/web" when that property is set. Every branch
     * of initUrl replaces this field, so the property only matters until the first call.
     */
    public static String WEB_URL = System.getProperty("jc.server.url") != null ? System.getProperty("jc.server.url") + "/web" : "http://web3.cloud.example";
    public static String ROOT_SAAS_URL = "https://www.cloud.example";
    public static String SHOP_ROOT = "http://shop.cloud.example";
    public static String PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=2";
    public static String USER_PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=1";//用户服务协议
    public static String BASE_URL = "http://bpa.vendor.example";

    public static void initUrl(String environment) {
        LogUtils.e("JCConfig....environment.." + environment);
        mEnvironment = environment;
        // Matching ignores case, so "Online" or "TEST" also select a branch. environment must be
        // non-null. Any other name, including an empty or misspelled one, falls through to the dev
        // branch.
        if (environment.equalsIgnoreCase(String.valueOf(JCEnvironment.online))) {
            ROOT_URL = "https://print.vendor.example/api";
            RFID_URL = "http://rfid-api.cloud.example";//online
            WEB_URL = "http://print.vendor.example";
            ROOT_SAAS_URL = "https://www.cloud.example";
            SHOP_ROOT = "http://shop.cloud.example";
            PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=2";
            //用户服务协议
            USER_PRIVACY_URL = "http://print.vendor.example/h5#/agree?type=1";
            BASE_URL = "https://bpa.vendor.example";
        } else if (environment.equalsIgnoreCase(String.valueOf(JCEnvironment.test))) {
            ROOT_URL = "https://print.test.example/api";
            RFID_URL = "http://es.test.example";
            WEB_URL = "https://print.test.example";
            ROOT_SAAS_URL = "http://saas.test.example";
            SHOP_ROOT = "http://shop.test.example";
            PRIVACY_URL = "https://print.test.example/h5#/agree?type=2";
            //用户服务协议
            USER_PRIVACY_URL = "https://print.test.example/h5#/agree?type=1";
            BASE_URL = "https://bpa.test.example";
        } else {
            ROOT_URL = "https://print.dev.example/api";
            RFID_URL = "http://es.dev.example";
            WEB_URL = "http://web3.dev.example";
            ROOT_SAAS_URL = "http://saas.dev.example";
            SHOP_ROOT = "http://shop.dev.example";
            //隐私协议
            PRIVACY_URL = "https://print.dev.example/h5#/agree?type=2";
            //用户服务协议
            USER_PRIVACY_URL = "https://print.dev.example/h5#/agree?type=1";
            BASE_URL = "https://bpa.dev.example";
        }

        // Of these addresses, only ROOT_URL is pushed to the drawing config, and only here.
        // Changing ROOT_URL elsewhere does not reach IxlebexDrawConfig.
        IxlebexDrawConfig.INSTANCE.setROOT_URL(ROOT_URL);
    }
}
