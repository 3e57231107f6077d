package com.nd.hilauncherdev.drawer.view.searchbox.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * One result of the search box. type tells what it is and what a tap does: 1/2 a contact, 3 an
 * app, 4 a web search for the keyword, 9 an app of the market, 10 one of the phone's own features,
 * 12 a message, 13/14/15 call, message or save the typed number (data) in the guessing list (the
 * advanced result list reads 13/14/15 as audio, picture and video on the phone), 18 open value in
 * the browser, 19 the "more" row.
 */
public class SearchResultItem {

    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_APP = 3;
    public static final int TYPE_WEB_SEARCH = 4;
    public static final int TYPE_MARKET_APP = 9;
    public static final int TYPE_FEATURE = 10;
    public static final int TYPE_DIAL = 13;
    public static final int TYPE_SMS = 14;
    public static final int TYPE_SAVE_CONTACT = 15;
    /** A video on the phone, as the advanced result list and the in-app results read 15. */
    public static final int TYPE_VIDEO = 15;
    public static final int TYPE_BROWSE = 18;
    public static final int TYPE_MORE = 19;

    public int type;
    /** The typed number of a call, message or save-contact row. */
    public Object data;
    /** The address a browse row opens. */
    public Object value;
    /** The row's picture once loaded. */
    public Bitmap icon;

    private String keyword;
    private String title;
    private String subtitle;
    private String iconUrl;
    private Intent intent;
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public SearchResultItem() {
    }

    public SearchResultItem(int type, String keyword, String title) {
        this.type = type;
        this.keyword = keyword;
        this.title = title;
    }

    /** The word that was searched for this row (kept in the history when tapped). */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The title, as HTML (the matched part may be marked). */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The second line, as HTML; empty for none. */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** What a tap opens (an app, a contact). */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
