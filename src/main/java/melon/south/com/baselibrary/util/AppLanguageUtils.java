/*
 * Maps short language codes to Locale objects and applies them to an app's resources. A fixed
 * table built once at class load holds the ten supported codes, and getLocaleByLanguage resolves a
 * code through it, falling back to the device default or English. Both changeAppLanguage and
 * attachBaseContext go through that lookup. changeAppLanguage rewrites the configuration of the
 * given context's resources. attachBaseContext instead returns a new context on Android N and
 * later, so callers must use the context it returns.
 */
package melon.south.com.baselibrary.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class AppLanguageUtils {
    /**
     * These codes serve as table keys and are matched exactly, so "zh-hant" must be spelled that
     * way, and "zh" alone selects simplified Chinese.
     */
    static class ConstantLanguages {
        public final static String ENGLISH = "en";
        public final static String FRANCE = "fr"; // 法语
        public final static String ITALIAN = "it"; // 意大利语
        public final static String GERMAN = "de"; // 德语
        public final static String JAPANESE = "ja"; // 日语
        public final static String KOREAN = "ko"; // 韩语
        public final static String RUSSIAN = "ru"; // 俄语

        public final static String TRADITIONAL_CHINESE = "zh-hant"; // 中国繁体
        public final static String SIMPLIFIED_CHINESE = "zh"; // 中国简体

        public final static String SPANISH = "es"; // 西班牙语
    }

    /**
     * Filled once by the static block below and only read afterwards; its key set defines which
     * codes count as supported.
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<>(10);

    static {
        mAllLanguages.put(ConstantLanguages.ENGLISH, Locale.ENGLISH);
        mAllLanguages.put(ConstantLanguages.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
        mAllLanguages.put(ConstantLanguages.TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);
        mAllLanguages.put(ConstantLanguages.JAPANESE, Locale.JAPANESE);
        mAllLanguages.put(ConstantLanguages.KOREAN, Locale.KOREAN);
        // Locale has no ready-made constant for Russian or Spanish, so these two entries are built
        // from a language and a country.
        mAllLanguages.put(ConstantLanguages.RUSSIAN, new Locale("ru", "RU"));
        mAllLanguages.put(ConstantLanguages.ITALIAN, Locale.ITALY);
        mAllLanguages.put(ConstantLanguages.FRANCE, Locale.FRANCE);
        mAllLanguages.put(ConstantLanguages.GERMAN, Locale.GERMANY);
        mAllLanguages.put(ConstantLanguages.SPANISH, new Locale("es", "ES"));
    }

    /**
     * 更改应用语言
     *
     * @param mContext    上下文
     * @param newLanguage 语言编码
     */
    public static void changeAppLanguage(Context mContext, String newLanguage) {
        Log.e("AppLanguageUtils", "AppLanguageUtils changeAppLanguage  newLanguage= " + newLanguage);
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // An unsupported code does not fail here: it resolves to the device default or to English,
        // as described at getLocaleByLanguage.
        Locale targetLocale = getLocaleByLanguage(newLanguage);
        // apply locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // Pushes the changed configuration into this Resources object, so strings loaded from it
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 是否支持该语言
     *
     * @param language 语言编码
     * @return boolean
     */
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * 获取支持的语言，如果不支持，给个默认值
     *
     * @param language 语言编码
     * @return 语言编码
     */
    public static String getSupportLanguage(String language) {
        Log.e("AppLanguageUtils", "getSupportLanguage = " + language);
        // Returns the code unchanged if it is a table key and "en" otherwise; for example "pt" or
        // null both yield "en".
        if (isSupportLanguage(language)) {
            return language;
        }
        return ConstantLanguages.ENGLISH;
    }

    /**
     * 获取语言编码
     *
     * @param language 语言
     * @return Locale
     */
    public static Locale getLocaleByLanguage(String language) {
        // Lookup order: an exact table key comes first. Otherwise the device default locale is
        // returned whole if its language matches any table entry's language, and failing that
        // English is returned.
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        } else {
            Locale sysLocale = Locale.getDefault();
            // Example: with code "pt" and a device default of ja_JP, the Japanese entry matches
            // and ja_JP itself is returned, country included. With a default of pt_BR nothing
            // matches and English results. The traditional Chinese entry's language is "zh", so a
            // zh_TW default also matches.
            for (String key : mAllLanguages.keySet()) {
                if (TextUtils.equals(mAllLanguages.get(key).getLanguage(), sysLocale.getLanguage())) {
                    return sysLocale;
                }
            }
        }

        return Locale.ENGLISH;
    }

    /**
     * Below Android N the context is returned untouched, so on those releases this call leaves the
     * locale as it was.
     */
    public static Context attachBaseContext(Context context, String language) {
        Log.e("AppLanguageUtils", "AppLanguageUtils attachBaseContext  newLanguage= " + language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    /**
     * Sets both the single locale and a one-entry LocaleList so that readers of either see the
     * same value, then builds and returns a separate context from that configuration.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

}
