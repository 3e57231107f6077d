package com.daldato.launcher2.cache;

import android.content.Context;

import com.nd.hilauncherdev.kitset.PinyinHelper;

/**
 * The sort names of app labels: Chinese characters are spelled in pinyin, so they sort among the
 * Latin letters.
 */
public class AppNameLookup {
    private static AppNameLookup instance;

    public static synchronized AppNameLookup getInstance(Context context) {
        if (instance == null) {
            instance = new AppNameLookup();
        }
        return instance;
    }

    public String getAsString(String name) {
        return name == null ? "" : PinyinHelper.toPinyin(name);
    }

    /** A Chinese character: it sorts by its pinyin, after a Latin letter with the same first letter. */
    public boolean isSpecial(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
