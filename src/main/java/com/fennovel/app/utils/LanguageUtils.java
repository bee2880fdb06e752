package com.fennovel.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: "zh", "bo" or "en" (anything else is English).
 */
public class LanguageUtils {

    /** The current language as the server's i18nLanguage value: zh_CN, bo_CN or en_US. */
    public static String getParamLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if ("zh".equals(lang)) return "zh_CN";
        if ("bo".equals(lang)) return "bo_CN";
        return "en_US";
    }

    /** Makes the language the default locale and the resources' locale. */
    public static void setApplicationLanguage(Context context, String language) {
        Locale locale = "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE
                : "bo".equals(language) ? new Locale("bo", "CN") : Locale.US;
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
