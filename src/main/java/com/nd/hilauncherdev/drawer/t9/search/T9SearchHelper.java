package com.nd.hilauncherdev.drawer.t9.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.kitset.PinyinHelper;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed apps whose names match digits typed on a phone keypad (2 abc, 3 def ... 9
 * wxyz; Chinese names by their pinyin). An app matches when the digits occur in its full
 * spelling, or when they begin the initials of its words (characters). Lookups run off the UI
 * thread; the callback gets the typed digits back with the apps.
 */
public class T9SearchHelper {

    private static final String KEYS = "22233344455566677778889999";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private T9SearchCallback callback;

    public T9SearchHelper(Context context) {
        this.context = context;
    }

    public void setCallback(T9SearchCallback callback) {
        this.callback = callback;
    }

    /** Apps whose spelling contains the digits or whose initials begin with them. */
    public void query(String digits) {
        run(digits, false);
    }

    public void search(String digits) {
        run(digits, false);
    }

    /** Apps whose initials begin with the digits only. */
    public void suggest(String digits) {
        run(digits, true);
    }

    private void run(final String digits, final boolean initialsOnly) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List apps = match(AppListLoader.getInstance().loadApps(context, true), digits, initialsOnly);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onSearchResult(digits, apps);
                    }
                });
            }
        });
    }

    static List match(List<ShortcutInfo> apps, String digits, boolean initialsOnly) {
        List result = new ArrayList();
        if (digits == null || digits.length() == 0)
            return result;
        for (ShortcutInfo app : apps) {
            String title = app.title == null ? "" : app.title.toString();
            StringBuilder full = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            boolean wordStart = true;
            for (int i = 0; i < title.length(); i++) {
                char c = title.charAt(i);
                String spelling = c < 128 ? String.valueOf(c) : PinyinHelper.toPinyin(String.valueOf(c));
                String keys = toKeys(spelling);
                full.append(keys);
                if (keys.length() > 0 && (c >= 128 || wordStart))
                    initials.append(keys.charAt(0));
                wordStart = !Character.isLetterOrDigit(c);
            }
            if (initials.toString().startsWith(digits) || (!initialsOnly && full.indexOf(digits) >= 0))
                result.add(app);
        }
        return result;
    }

    /** The keypad digits of the letters and digits of the text; other characters are dropped. */
    static String toKeys(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            if (c >= 'a' && c <= 'z')
                sb.append(KEYS.charAt(c - 'a'));
            else if (c >= '0' && c <= '9')
                sb.append(c);
        }
        return sb.toString();
    }
}
