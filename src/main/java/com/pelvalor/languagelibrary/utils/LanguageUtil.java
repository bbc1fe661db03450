/*
 * Resolves language keys to display strings. Only text exactly 8 characters long or starting with
 * "app" counts as a key; anything else is returned untouched. A key is looked up first in the
 * language map held by TextHookUtil, then in an R.string field of the same name found by
 * reflection, and falls back to the key itself. Resource text can be converted to Traditional
 * Chinese when TextHookUtil reports that setting, and some overloads also unescape "\n" and fill a
 * placeholder.
 */
package com.pelvalor.languagelibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.luhuiguo.chinese.Converter;
import com.ixlebex.utiliylibray.util.SuperUtils;
import com.pelvalor.languagelibrary.LanguageResult;
import com.pelvalor.languagelibrary.R;

import java.lang.reflect.Field;

public class LanguageUtil {

    /**
     * Uses the context stored in SuperUtils.superContext instead of taking one.
     */
    public static String findLanguageString(String languageId) {
        return findLanguageString(languageId, SuperUtils.superContext);
    }

    public static String findLanguageString(String languageId, Context context) {
        // Turns a literal backslash followed by n into a real newline, e.g. "a\\nb" becomes two
        // lines.
        return findLanguageString(languageId, context, true).replace("\\n", "\n");
    }

    public static String findLanguageString(String languageId, String value) {
        return findLanguageString(languageId, SuperUtils.superContext, value);
    }

    public static String findLanguageString(String languageId, Context context, String value) {
        return findLanguageString(languageId, context, "$", value);
    }

    public static String findLanguageString(String languageId, Context context, String key, String value){
        // String.replace swaps every occurrence, e.g. "Win $ coins" with value "5" gives "Win 5
        // coins"; "$" is the default key.
        return findLanguageString(languageId, context, true).replace("\\n", "\n").replace(key, value);
    }

    public static String findLanguageString(String languageId, Context context, Boolean needConvert) {
        // Null or empty input yields an empty string, not null.
        if (TextUtils.isEmpty(languageId)) return "";
        // For example "app_title" and "abcd1234" are looked up, while "Hello" is returned
        // unchanged.
        if (languageId.length() == 8 || languageId.startsWith("app")) {
            if (TextHookUtil.Companion.getInstance().getLanguage() != null) {
                LanguageResult languageResult = TextHookUtil.Companion.getInstance().getLanguage();
                // Any missing step, whether no map, no entry or an empty value, falls back to
                // resources; a map value is returned as is, with no Chinese conversion.
                if (languageResult.lang == null || languageResult.lang.get(languageId) == null
                        || TextUtils.isEmpty(languageResult.lang.get(languageId).value)) {
                    int id = LanguageUtil.getString(languageId);
                    // 0 means no R.string field has that name.
                    if (id == 0) {
                        return languageId;
                    }
                    // getText(...).toString() drops any styling spans from the resource.
                    return needConvert ? getLastValue(context.getResources().getText(id).toString())
                            : context.getResources().getText(id).toString();
                }
                return languageResult.lang.get(languageId).value;
            } else {
                int id = LanguageUtil.getString(languageId);
                if (id == 0) {
                    return languageId;
                }
                return needConvert ? getLastValue(context.getResources().getText(id).toString())
                        : context.getResources().getText(id).toString();
            }
        } else {
            return languageId;
        }
    }

    public static int getString(String name) {
        try {
            // A static field is read with a null target; any reflection failure is swallowed and
            // gives 0.
            Field field = R.string.class.getField(name);
            return field.getInt(null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        return 0;
    }

    /**
     * 针对字库的值进行繁简转化
     */
    private static String getLastValue(String value) {
        // Converts only towards Traditional; otherwise the value passes through unchanged.
        return TextHookUtil.Companion.getInstance().isChTw() ? Converter.TRADITIONAL.convert(value) : value;
    }

    /**
     * 判断文本该显示为繁体/简体
     */
    public static String checkLanguage(String text) {
        if (TextUtils.isEmpty(text))
            return "";
        try {
            // Unlike getLastValue this converts in both directions, and any converter exception
            // returns the input text unchanged.
            return TextHookUtil.Companion.getInstance().isChTw() ? Converter.TRADITIONAL.convert(text) :
                    Converter.SIMPLIFIED.convert(text);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * 将文字转为简体
     */
    public static String toSimpleFont(String value) {
        // Null or empty input is returned as is, so null stays null here.
        if (TextUtils.isEmpty(value)) return value;
        return Converter.SIMPLIFIED.convert(value);
    }
}
