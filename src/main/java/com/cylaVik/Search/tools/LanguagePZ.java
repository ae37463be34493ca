/*
 * Applies the language choice stored under the integer key "Language" in the "setting_share"
 * preferences to the context's resources. Indexes 0 to 9 map to Chinese, English, German, Spanish,
 * French, Italian, Japanese, Korean, Portuguese and Russian. The chosen locale becomes both the
 * configuration locale and its layout direction, and it is pushed with updateConfiguration using
 * the current display metrics. With no stored value, the call only tries to record an index from
 * the device's default language and leaves the configuration unchanged, so a locale can take
 * effect only on a later call.
 */
package com.cylaVik.Search.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LanguagePZ {

    private SharedPreferences sharedPreferences;
    private Configuration configuration;
    private int language;
    private DisplayMetrics metrics;
    String locale_language;

    public void setLanguage(Context context) {
        sharedPreferences = context.getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = context.getResources().getConfiguration();
        metrics = context.getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        // -1 means no language has been saved yet; any value outside -1 to 9 falls through to
        // default and changes nothing.
        language = sharedPreferences.getInt("Language", -1);
        Log.i("wx99966", language + "============");
        switch (language) {
            // This first-run branch compares the language code against the ten listed values and
            // writes the matching index without applying a locale; a code that matches none writes
            // nothing, so the next call lands here again.
            case -1:
                if (locale_language.equals("zh")) {
                    sharedPreferences.edit().putInt("Language", 0).commit();
                } else if (locale_language.equals("en")) {
                    sharedPreferences.edit().putInt("Language", 1).commit();
                } else if (locale_language.equals("de")) {
                    sharedPreferences.edit().putInt("Language", 2).commit();
                } else if (locale_language.equals("es")) {
                    sharedPreferences.edit().putInt("Language", 3).commit();
                } else if (locale_language.equals("fr")) {
                    sharedPreferences.edit().putInt("Language", 4).commit();
                } else if (locale_language.equals("it")) {
                    sharedPreferences.edit().putInt("Language", 5).commit();
                } else if (locale_language.equals("ja")) {
                    sharedPreferences.edit().putInt("Language", 6).commit();
                } else if (locale_language.equals("ko")) {
                    sharedPreferences.edit().putInt("Language", 7).commit();
                } else if (locale_language.equals("pt")) {
                    sharedPreferences.edit().putInt("Language", 8).commit();
                } else if (locale_language.equals("ru")) {
                    sharedPreferences.edit().putInt("Language", 9).commit();
                }
                break;
            // Each case rewrites the index it was read from using commit, which saves
            // synchronously, then sets the locale on the shared Configuration instance and pushes
            // it to the resources.
            case 0:
                sharedPreferences.edit().putInt("Language", 0).commit();
                // SIMPLIFIED_CHINESE carries the China region, so region-qualified resources can
                // be picked as well as language-only ones.
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                // updateConfiguration changes only this context's Resources object; views that are
                // already inflated keep the text they were given.
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 1:
                sharedPreferences.edit().putInt("Language", 1).commit();
                // ENGLISH is language-only, unlike GERMANY, FRANCE, ITALY, JAPAN and KOREA below,
                // which also carry a region.
                configuration.locale = Locale.ENGLISH;
                configuration.setLayoutDirection(Locale.ENGLISH);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 2:
                sharedPreferences.edit().putInt("Language", 2).commit();
                configuration.locale = Locale.GERMANY;
                configuration.setLayoutDirection(Locale.GERMANY);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 3:
                sharedPreferences.edit().putInt("Language", 3).commit();
                // Spanish, Portuguese and Russian have no Locale constant, so a language-only
                // locale is built here, and resources are then chosen by language alone.
                configuration.locale = new Locale("es");
                configuration.setLayoutDirection(new Locale("es"));
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 4:
                sharedPreferences.edit().putInt("Language", 4).commit();
                configuration.locale = Locale.FRANCE;
                configuration.setLayoutDirection(Locale.FRANCE);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 5:
                sharedPreferences.edit().putInt("Language", 5).commit();
                configuration.locale = Locale.ITALY;
                configuration.setLayoutDirection(Locale.ITALY);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 6:
                sharedPreferences.edit().putInt("Language", 6).commit();
                configuration.locale = Locale.JAPAN;
                configuration.setLayoutDirection(Locale.JAPAN);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 7:
                sharedPreferences.edit().putInt("Language", 7).commit();
                configuration.locale = Locale.KOREA;
                configuration.setLayoutDirection(Locale.KOREA);
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 8:
                sharedPreferences.edit().putInt("Language", 8).commit();
                configuration.locale = new Locale("pt");
                configuration.setLayoutDirection(new Locale("pt"));
                context.getResources().updateConfiguration(configuration, metrics);
                break;
            case 9:
                sharedPreferences.edit().putInt("Language", 9).commit();
                configuration.locale = new Locale("ru");
                configuration.setLayoutDirection(new Locale("ru"));
                context.getResources().updateConfiguration(configuration, metrics);
                break;

            default:
                break;
        }
    }
}
