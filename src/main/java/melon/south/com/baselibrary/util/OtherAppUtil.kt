/*
 * Checks whether known messaging and shopping apps are installed by asking AppUtils about their
 * package ids. Each AppType constant carries its app's package, launcher activity, storage filter
 * path, display name and icon, taken from the private constants below. The per-app helpers and
 * getInstallList all go through appIsAvailable. An explicit package string takes priority there
 * over the type's package.
 */
package melon.south.com.baselibrary.util

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.R

object OtherAppUtil {

    //获取微信安装
    fun isWXInstalled(context: Context): Boolean {
        return appIsAvailable(context, AppType.WX)
    }

    //获取QQ安装
    fun isQQInstalled(context: Context): Boolean {
        return appIsAvailable(context, AppType.QQ)
    }

    //获取Ding安装
    fun isDINGInstalled(context: Context): Boolean {
        return appIsAvailable(context, AppType.DING)
    }

    //获取WhatsApp安装
    fun isWhatsAppInstalled(context: Context): Boolean {
        return appIsAvailable(context, AppType.WHATSAPP)
    }

    //获取Line安装
    fun isLineInstalled(context: Context): Boolean {
        return appIsAvailable(context, AppType.LINE)
    }

    //获取Facebook安装
    fun isFacebookInstalled(context: Context): Boolean {
        // Facebook has no AppType, so its package id is passed directly, and getInstallList never
        // reports it.
        return appIsAvailable(context, packageName = "com.facebook.katana")
    }

    //获取Amazon安装
    fun isAmazonShopInstalled(context: Context): Boolean {
        // The Amazon package is passed directly as well, so it is also left out of getInstallList.
        return appIsAvailable(context, packageName = "cn.amazon.mShop.android")
    }

    /**根据app类型返回app是否安装*/
    fun appIsAvailable(
        context: Context,
        type: AppType = AppType.OTHER,
        packageName: String? = ""
    ): Boolean {
        // A non-empty packageName wins over type. For example, appIsAvailable(context,
        // AppType.LINE) checks jp.naver.line.android. The context argument plays no part in the
        // check.
        val packageName = if (packageName.isNullOrEmpty()) type.getPackage() else packageName
        return AppUtils.isAppInstalled(packageName)
    }

    /**
     * Checks five types in a fixed order: WX, QQ, DING, WHATSAPP, LINE. The returned list keeps
     * that order, holds each type at most once and never contains OTHER.
     */
    fun getInstallList(context: Context): ArrayList<AppType> {
        val installList = arrayListOf<AppType>()
        if (OtherAppUtil.isWXInstalled(context)) {
            installList.add(AppType.WX)
        }
        if (OtherAppUtil.isQQInstalled(context)) {
            installList.add(AppType.QQ)
        }
        if (OtherAppUtil.isDINGInstalled(context)) {
            installList.add(AppType.DING)
        }
        if (OtherAppUtil.isWhatsAppInstalled(context)) {
            installList.add(AppType.WHATSAPP)
        }
        if (OtherAppUtil.isLineInstalled(context)) {
            installList.add(AppType.LINE)
        }
        return installList
    }

    /**
     * Each app has a group of four constants: a display name, a package id, a launcher activity
     * class name and a storage path fragment that its type returns as the filter key.
     */
    private const val WX_NAME = "微信"
    private const val WX_PACKAGE = "com.tencent.mm"
    private const val WX_LAUNCH_NAME = "com.tencent.mm.ui.LauncherUI"
    private const val WX_KEY = "/Android/data/com.tencent.mm/MicroMsg/Download"

    private const val QQ_NAME = "QQ"
    private const val QQ_PACKAGE = "com.tencent.mobileqq"
    private const val QQ_LAUNCH_NAME = "com.tencent.mobileqq.activity.SplashActivity"
    private const val QQ_KEY = "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"

    private const val DING_NAME = "钉钉"
    private const val DING_PACKAGE = "com.alibaba.android.rimet"
    private const val DING_LAUNCH_NAME = "com.alibaba.android.rimet.biz.LaunchHomeActivity"
    private const val DING_KEY = "/DingTalk"

    private const val WHATSAPP_NAME = "WhatsApp "
    private const val WHATSAPP_PACKAGE = "com.whatsapp"
    private const val WHATSAPP_LAUNCH_NAME = "com.whatsapp.Main"
    private const val WHATSAPP_KEY = "/WhatsApp/Media/WhatsApp Documents"

    private const val LINE_NAME = "Line"
    private const val LINE_PACKAGE = "jp.naver.line.android"
    private const val LINE_LAUNCH_NAME = "jp.naver.line.android.activity.SplashActivity"
    private const val LINE_KEY = "/Android/data/jp.naver.line.android/storage/mo"

    /**
     * OTHER has only a display name and no package, launcher or path.
     */
    private const val OTHER_NAME = "其他"

    /**
     * Each constant answers the five abstract methods for its own app. Every constant returns the
     * same icon, R.drawable.b21.
     */
    enum class AppType {
        QQ {
            override fun getPackage(): String {
                return QQ_PACKAGE
            }

            override fun getLaunch(): String {
                return QQ_LAUNCH_NAME
            }

            override fun getFilterKey(): String {
                return QQ_KEY
            }

            override fun getDisplayName(): String {
                return QQ_NAME
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        },
        WX {
            override fun getPackage(): String {
                return WX_PACKAGE
            }

            override fun getLaunch(): String {
                return WX_LAUNCH_NAME
            }

            override fun getFilterKey(): String {
                return WX_KEY
            }

            override fun getDisplayName(): String {
                // The WX name is looked up by key through LanguageUtil with
                // SuperUtils.superContext, so it depends on the loaded language strings.
                return LanguageUtil.findLanguageString("app01015", SuperUtils.superContext)
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        },
        DING {
            override fun getPackage(): String {
                return DING_PACKAGE
            }

            override fun getLaunch(): String {
                return DING_LAUNCH_NAME
            }

            override fun getFilterKey(): String {
                return DING_KEY
            }

            override fun getDisplayName(): String {
                // DING takes its name from LanguageUtil by key in the same way. QQ, WHATSAPP, LINE
                // and OTHER return fixed text.
                return LanguageUtil.findLanguageString("app01185", SuperUtils.superContext)
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        },
        WHATSAPP {
            override fun getPackage(): String {
                return WHATSAPP_PACKAGE
            }

            override fun getLaunch(): String {
                return WHATSAPP_LAUNCH_NAME
            }

            override fun getFilterKey(): String {
                return WHATSAPP_KEY
            }

            override fun getDisplayName(): String {
                return WHATSAPP_NAME
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        },
        LINE {
            override fun getPackage(): String {
                return LINE_PACKAGE
            }

            override fun getLaunch(): String {
                return LINE_LAUNCH_NAME
            }

            override fun getFilterKey(): String {
                return LINE_KEY
            }

            override fun getDisplayName(): String {
                return LINE_NAME
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        },
        /**
         * OTHER is the default type of appIsAvailable. Its empty package is used only when no
         * packageName is given.
         */
        OTHER {
            override fun getPackage(): String {
                return ""
            }

            override fun getLaunch(): String {
                return ""
            }

            override fun getFilterKey(): String {
                return ""
            }

            override fun getDisplayName(): String {
                return OTHER_NAME
            }

            override fun getIcon(): Int {
                return R.drawable.b21
            }
        };

        /**
         * Each enum constant must override all five of these methods.
         */
        abstract fun getPackage(): String
        abstract fun getLaunch(): String
        abstract fun getFilterKey(): String
        abstract fun getDisplayName(): String
        abstract fun getIcon(): Int
    }
}
