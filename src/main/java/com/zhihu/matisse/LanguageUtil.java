/*
 * Language helpers: the code of a LanguagePZ index, and a string resource read in a given locale
 * without changing the context's own configuration.
 */
package com.zhihu.matisse;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtil {
    private static final String[] CODES = {"zh", "en", "de", "es", "fr", "it", "ja", "ko", "pt", "ru"};

    /** Index 0 to 9 as in LanguagePZ; any other index, such as -1, gives the device language. */
    public static String getStrings(int index) {
        if (index >= 0 && index < CODES.length) {
            return CODES[index];
        }
        return Locale.getDefault().getLanguage();
    }

    public static String getStringByLocale(Context context, int resId, String language, String country) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, country));
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
