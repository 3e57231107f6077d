package com.nd.hilauncherdev.widget.baidu;

import android.net.Uri;

import java.util.Locale;

/**
 * The search box's language: Chinese users (type 0) get Baidu and its hot words, others (type 1)
 * a web search engine for the words of the hot word list.
 */
public final class WidgetLanguageUtils {

    public static final int ENGINE_BAIDU = 0;
    public static final int ENGINE_WEB = 1;

    private WidgetLanguageUtils() {
    }

    /** 0 when the phone's language is Chinese, 1 otherwise. */
    public static int getLanguageType() {
        return Locale.getDefault().getLanguage().startsWith("zh") ? 0 : 1;
    }

    /** The results page of word on the engine (Baidu for 0, the web engine for 1). */
    public static String buildSearchUrl(String word, int engine) {
        String base = engine == ENGINE_BAIDU ? "https://www.baidu.com/s?wd=" : "https://www.google.com/search?q=";
        return base + Uri.encode(word);
    }

    /** As buildSearchUrl; a search started from a hot word is marked as such for the engine's statistics. */
    public static String buildAdvancedSearchUrl(String word, int engine, boolean fromHotWord) {
        return buildSearchUrl(word, engine) + (fromHotWord ? "&from=hotword" : "");
    }
}
