/*
 * Stateless Android helpers: app identity and version lookups through PackageManager, system bar
 * and action bar control through decor view flags, status bar colouring with vendor dark icon
 * hooks, and dp/px and screen metric conversions. Most methods default their context to
 * SuperUtils.getSuperContext(). Each system UI setter assigns systemUiVisibility rather than
 * adding to it, so calling one drops flags set by an earlier call.
 */
package com.obvavo.watermelon.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Field
import java.lang.reflect.Method

object AppUtils {

    /**
     * @param context 可传入服务，默认为SuperUtils.superContext
     * @return 当前应用包名
     */
    fun getAppPackageName(context: Context = SuperUtils.getSuperContext()): String {
        return context.packageName
    }

    /**
     * @param context 可传入服务，默认为SuperUtils.superContext
     * @param serviceName 服务的完整类名
     * @return 该服务是否正在运行
     */
    fun isServiceRuning(context: Context = SuperUtils.getSuperContext(), serviceName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every running service. The match is on the exact fully qualified
        // class name, and a null list yields false.
        return activityManager.getRunningServices(Int.MAX_VALUE)
            ?.find { it.service.className == serviceName } != null
    }

    /**
     * @param context 可传入服务，默认为SuperUtils.superContext
     * @return 当前应用名
     */
    fun getAppName(context: Context = SuperUtils.getSuperContext()): String {
        var packageManager: PackageManager? = context.packageManager
        return if (packageManager != null) {
            val info: ApplicationInfo? = packageManager.getApplicationInfo(
                getAppPackageName(context),
                0
            )
            // The nullable result is turned into text, so a null info becomes the text "null"
            // rather than failing.
            info?.loadLabel(packageManager).toString()
        } else {
            "null"
        }
    }

    /**
     * @param context 可传入服务，默认为SuperUtils.superContext
     * @return 当前应用的版本号
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionCode(context: Context = SuperUtils.getSuperContext()): Long {
        var packageManager: PackageManager? = context.packageManager
        val info: PackageInfo? = packageManager?.getPackageInfo(
            getAppPackageName(context),
            0
        )
        // longVersionCode exists from API 28 and may carry versionCodeMajor in its upper 32 bits.
        // Older releases widen the int versionCode. A null info yields 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info?.longVersionCode ?: 0
        } else {
            info?.versionCode?.toLong() ?: 0
        }

    }

    /**
     * @param context 可传入服务，默认为SuperUtils.superContext
     * @return 当前应用的版本名称
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionName(context: Context = SuperUtils.getSuperContext()): String {
        var packageManager: PackageManager? = context.packageManager
        val info: PackageInfo? = packageManager?.getPackageInfo(
            getAppPackageName(context),
            0
        )
        // A missing package info or a null versionName both give an empty string.
        return info?.versionName ?: ""
    }

    /**
     * @param context AppCompatActivity
     * @description 隐藏系统状态栏
     * */
    fun hideStatusBar(context: AppCompatActivity) {
        // IMMERSIVE keeps the bar hidden after user interaction instead of letting it come back
        // for good.
        context.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * @param context AppCompatActivity
     * @description 隐藏导航栏
     * */
    fun hideNavigationBar(context: AppCompatActivity) {
        context.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * @param context Activity
     * @description 隐藏系统状态栏与导航栏
     * */
    fun hideSystemBar(context: Activity) {
        context.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * @param context Activity
     * @description 状态栏悬浮显示
     * */
    fun setSuspendStatusBar(context: Activity) {
        // LAYOUT_FULLSCREEN lets content draw under the status bar while the bar stays visible.
        // LAYOUT_STABLE keeps the insets the same as bars show and hide.
        context.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * @param context Activity
     * @description 导航栏悬浮显示
     * */
    fun setSuspendNavigationBar(context: Activity) {
        // LAYOUT_HIDE_NAVIGATION lets the layout extend under the navigation bar without hiding
        // it.
        context.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /**
     * @param context Activity
     * @description 系统状态栏与导航栏悬浮显示
     * */
    fun setSuspendSystemBar(context: Activity) {
        context.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * @param context AppCompatActivity
     * @description 隐藏ActionBar
     * */
    fun hideActionBar(context: AppCompatActivity) {
        context.supportActionBar?.hide()
    }

    /**
     * @param context AppCompatActivity
     * @description 显示ActionBar
     * */
    fun showActionBar(context: AppCompatActivity) {
        context.supportActionBar?.show()
    }

    /**
     * @param context Activity
     * @description 设置状态栏颜色（浅色图标）
     * */
    fun setStatusBarColor(context: Activity,color:Int) {
        // Passing false clears the vendor dark icon flags and takes the non-light branch, so
        // status bar icons stay light.
        setStatusBarLightColor(context, color, false)
    }

    /**
     * @param context Activity
     * @description 状态栏亮色
     * */
    fun setStatusBarLightColor(context: Activity,color:Int, isDarkIcon: Boolean = true) {
        // The vendor hooks run first. On other ROMs their reflection fails, the exception is
        // swallowed, and only the standard flags below apply.
        AppUtils.setMIUIStatusBarDarkIcon(context,isDarkIcon)
        AppUtils.setMeizuStatusBarDarkIcon(context,isDarkIcon)
        if (isDarkIcon){
            // LIGHT_STATUS_BAR asks the system to draw dark status bar icons. This branch also
            // drops LAYOUT_STABLE, which the other branch keeps.
            context.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }else{
            context.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // statusBarColor only takes effect when the window draws system bar backgrounds, and both
        // APIs exist from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            context.window.statusBarColor = color
        }
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     *
     * @param dipValue
     */
    @JvmOverloads
    fun dip2px(dipValue: Int, context: Context = SuperUtils.getSuperContext()): Int {
        val scale = context.getResources().displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 10 dip at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     */
    @JvmOverloads
    fun px2dip(pxValue: Float, context: Context =SuperUtils.getSuperContext()): Int {
        val scale = context.getResources().displayMetrics.density
        // For example, 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, which truncates to 33 dip.
        return (pxValue / scale + 0.5f).toInt()
    }

    private fun getDisplayMetrics(context: Context = SuperUtils.getSuperContext()): DisplayMetrics {
        // The metrics come from the given context's resources, so the screen values below follow
        // that context's current configuration.
        return context.resources.displayMetrics
    }

    fun getScreenWidth(context: Context = SuperUtils.getSuperContext()): Int {
        return getDisplayMetrics(context).widthPixels
    }

    fun getScreenHeight(context: Context = SuperUtils.getSuperContext()): Int {
        return getDisplayMetrics(context).heightPixels
    }

    fun getScreenDensity(context: Context = SuperUtils.getSuperContext()): Float {
        return getDisplayMetrics(context).density
    }

    fun getScreenDensityDpi(context: Context = SuperUtils.getSuperContext()): Int {
        return getDisplayMetrics(context).densityDpi
    }

    fun getStatusBarHeight(context: Context = SuperUtils.getSuperContext()): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimen, so the method then returns
        // 0.
        val resId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            result = context.resources.getDimensionPixelSize(resId)
        }
        return result
    }

    fun getToolbarHeight(context: Context =  SuperUtils.getSuperContext()): Int {
        val attrs = intArrayOf(android.R.attr.actionBarSize)
        // actionBarSize is resolved against the context's theme. If it is missing, the 0f default
        // makes the result 0.
        val ta = context.obtainStyledAttributes(attrs)

        val toolbarHeight = ta.getDimension(0, 0f)
        // recycle returns the TypedArray to the system pool, so it must be read before this call.
        // toInt truncates: 154.7 px becomes 154.
        ta.recycle()

        return toolbarHeight.toInt()
    }

    /**
     * 小米 MIUI 状态栏是否字体标黑
     *
     * @param activity
     * @param darkIcon
     * true黑色字体；false白色字体
     */
    private fun setMIUIStatusBarDarkIcon(activity: Activity, darkIcon: Boolean) {
        // The runtime window class is used so that setExtraFlags is looked up on the actual window
        // implementation.
        val clazz: Class<*> = activity.window.javaClass
        // Any failure, such as the MIUI class or method being absent, is swallowed and leaves the
        // window unchanged.
        try {
            var darkModeFlag = 0
            val layoutParams =
                Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField: Method = clazz.getMethod(
                "setExtraFlags",
                Integer.TYPE,
                Integer.TYPE
            )
            if (darkIcon) {
                // setExtraFlags(value, mask) changes only the bits in the mask. Passing the flag
                // as both sets it, and passing 0 with the flag as mask clears it.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag) //黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag) //清除黑色字体
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 魅族 FlymeUI 状态栏是否字体标黑
     *
     * @param activity
     * @param darkIcon
     * true黑色字体；false白色字体
     */
    private fun setMeizuStatusBarDarkIcon(activity: Activity, darkIcon: Boolean) {
        // Any reflection failure, such as the Meizu fields not existing, is swallowed and leaves
        // the attributes untouched.
        try {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags: Field =
                WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag is a static field, read with a null receiver.
            val bit: Int = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            // Only that one bit is set or cleared, and the other bits of meizuFlags are kept.
            value = if (darkIcon) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Assigning attributes again pushes the edited layout params to the window, since
            // editing lp alone does not apply them.
            activity.window.attributes = lp
        } catch (e: Exception) {
        }
    }




}
