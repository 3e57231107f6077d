package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.CustomIconSettingActivity;
import com.daldato.library.events.EventSource;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * Icon and label settings of the drawer ("drawer") or the home screen ("workspace"); a change is
 * announced with ACTION_ICON_STYLE_CHANGED (extra "page") so that the icons are drawn again.
 */
public class CustomIconHelper {

    public static final String ACTION_ICON_STYLE_CHANGED = "com.daldato.launcher.action.ICON_STYLE_CHANGED";

    /** The settings of the page: the drawer's or the home screen's. */
    public static SharedPreferences prefs(String pageType) {
        return LauncherConfig.getContext().getSharedPreferences("drawer".equals(pageType) ? "style_drawer" : "style_desk", 0);
    }

    public static void announce(String pageType) {
        EventSource.dispatch(new Intent(ACTION_ICON_STYLE_CHANGED).putExtra("page", pageType));
    }

    /** Asks large or normal icons; the chooser keeps the answer. */
    public static void showIconSizeDialog(CustomIconSettingActivity activity, String pageType, IconSizeChooser chooser) {
        chooser.pageType = pageType;
        boolean large = prefs(pageType).getBoolean("large_icon_size", true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_customicon_icon_size)
                .setSingleChoiceItems(chooser.entries, large ? 0 : 1, chooser)
                .show();
    }

    public static void setTitleHidden(String pageType, boolean hidden) {
        prefs(pageType).edit().putBoolean("title_hidden", hidden).commit();
        announce(pageType);
    }

    public static void setIconBackground(String pageType, boolean hasBackground) {
        prefs(pageType).edit().putBoolean("icon_background", hasBackground).commit();
        IconCache.getInstance().clear();
        announce(pageType);
    }

    /** The label colour of the items' views (those that show text). */
    public static void applyLabelColor(java.util.List items, int color) {
        for (Object o : items) {
            android.view.View v = o instanceof ItemInfo ? ((ItemInfo) o).getView() : null;
            if (v instanceof android.widget.TextView) {
                ((android.widget.TextView) v).setTextColor(color);
            }
        }
    }

    /** The label size (sp) of the items' views (those that show text). */
    public static void applyLabelSize(java.util.List items, int sizeSp) {
        for (Object o : items) {
            android.view.View v = o instanceof ItemInfo ? ((ItemInfo) o).getView() : null;
            if (v instanceof android.widget.TextView) {
                ((android.widget.TextView) v).setTextSize(sizeSp);
            }
        }
    }
}
