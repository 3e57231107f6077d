/*
 * Shows the theme start screen: the current theme's name, author, overview and current tag, plus
 * three entries for icons, icon backgrounds and launcher wallpaper. onCreate wires the views and
 * click handling, runs ThemeUtils.init and obtains the ThemeService, and onResume calls
 * refreshCurrentTheme, so the preferences are read again each time the screen comes to the front.
 * Each entry shows the name of the theme its part comes from and gets the customize hint when that
 * part's package differs from the current theme's. Clicks open a separate activity for the main
 * theme or for each part.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.Theme;
import com.daldato.launcher2.theme.service.ThemeService;

public class Main extends Activity implements View.OnClickListener {
    private LinearLayout themeMainLayout;
    private TextView nameView;
    private TextView authorView;
    private ImageView overviewView;
    private ImageView statusTagView;
    private ListItemThemeElement themeIconItem;
    private ListItemThemeElement themeIconBkgItem;
    private ListItemThemeElement themeWallpaperItem;

    private ThemeService themeService;

    ProgressDialog progressDialog = null;

    /**
     * MainHandler is given this activity; onCreate posts message 1 to it.
     */
    Handler mHandler = new MainHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_main);

        // A missing ASSETS_VERSION reads as 0.
        int oldVersion = Utils.getPreferenceInt(this, "ASSETS_VERSION", 0);

        // With a stored version below 6, message 1 is delivered 600 ms later; at 6 or above
        // nothing is posted.
        if (oldVersion < 6) {
            mHandler.sendEmptyMessageDelayed(1, 600);
        }

        themeMainLayout = (LinearLayout) findViewById(R.id.theme_theme_main);
        // The main block is itself a click target, routed in onClick by its id theme_theme_main.
        themeMainLayout.setOnClickListener(this);

        // These lookups run inside themeMainLayout, so the ids resolve within the main block.
        nameView = (TextView) themeMainLayout.findViewById(R.id.theme_theme_name);
        authorView = (TextView) themeMainLayout.findViewById(R.id.theme_theme_author);
        overviewView = (ImageView) themeMainLayout.findViewById(R.id.theme_theme_overview);
        statusTagView = (ImageView) themeMainLayout.findViewById(R.id.theme_status_tag);

        themeIconItem = (ListItemThemeElement) findViewById(R.id.theme_theme_icon);
        themeIconItem.setOnClickListener(this);

        themeIconBkgItem = (ListItemThemeElement) findViewById(R.id.theme_theme_iconbkg);
        themeIconBkgItem.setOnClickListener(this);

        themeWallpaperItem = (ListItemThemeElement) findViewById(R.id.theme_theme_wallpaper_launcher);
        themeWallpaperItem.setOnClickListener(this);


        // init before starting theme module
        ThemeUtils.init(this);

        StatManager.reportFeature("theme", 1);

        themeService = ThemeService.getInstance(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here rather than in onCreate shows preference changes made while another
        // activity was in front.
        refreshCurrentTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void refreshCurrentTheme() {
        String curTheme = Utils.getPreferenceString(this, "CURRENT_THEME_PKG", ThemePaths.defaultThemeName);
        int curType = Utils.getPreferenceInt(this, "CURRENT_THEME_TYPE", 0);

        // check current theme valid
        if (! ThemePaths.defaultThemeName.equals(curTheme) && ! curTheme.startsWith("com.daldato.app.theme")) {
            // Any stored package other than the default theme name that does not start with
            // com.daldato.app.theme is displayed as the default theme with type 0; the stored
            // preference itself is not rewritten.
            curTheme = ThemePaths.defaultThemeName;
            curType = 0;
        }

        Theme themeObj = new Theme(this, curTheme, curType);

        String name = themeObj.getName();
        String author = themeObj.getAuthor();
        String overviewPath = themeObj.getOverviewPath();

        nameView.setText(name);
        authorView.setText(author);

        Bitmap overviewBitmap = themeObj.decodeThemeBitmap("overview.jpg", overviewPath);
        // A null bitmap leaves the previously shown overview in place instead of clearing it.
        if (null != overviewBitmap) {
            overviewView.setImageBitmap(overviewBitmap);
        }

        // The main block always shows the current tag, because it always describes the active
        // theme.
        statusTagView.setImageResource(R.drawable.theme_current_item);
        statusTagView.setVisibility(View.VISIBLE);

        // Each part's name and package default to the current theme's name and package, so with
        // nothing stored for a part its entry shows the main theme with no hint.
        String curIconTheme = Utils.getPreferenceString(this, "CURRENT_THEME_ICON", name);
        String curIconThemePackage = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICON", curTheme);

        String curIconBkgTheme = Utils.getPreferenceString(this, "CURRENT_THEME_ICONBKG", name);
        String curIconBkgPackage = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICONBKG", curTheme);

        String curWallPaperTheme = Utils.getPreferenceString(this, "CURRENT_THEME_WALLPAPER_LAUNCHER", name);
        String curWallPaperThemePackage = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", curTheme);

        themeIconItem.setThemeName(curIconTheme);
        // The hint is set only on a mismatch; nothing in this method clears it, so it stays on the
        // entry for the life of the activity.
        if (! curIconThemePackage.equals(curTheme)) {
            themeIconItem.setHintText(R.string.theme_customize);
        }

        themeIconBkgItem.setThemeName(curIconBkgTheme);
        if (! curIconBkgPackage.equals(curTheme)) {
            themeIconBkgItem.setHintText(R.string.theme_customize);
        }

        themeWallpaperItem.setThemeName(curWallPaperTheme);
        if (! curWallPaperThemePackage.equals(curTheme)) {
            themeWallpaperItem.setHintText(R.string.theme_customize);
        }
    }


    @Override
    public void onClick(View v) {
        // All three entries and the main block share this listener, and the view id picks the
        // activity to start.
        switch (v.getId()) {
        case R.id.theme_theme_wallpaper_launcher:
            startActivity(new Intent(this, ThemeOverviewWallPaper.class));
            break;
        case R.id.theme_theme_icon:
            startActivity(new Intent(this, ThemeOverviewIcon.class));
            break;
        case R.id.theme_theme_iconbkg:
            startActivity(new Intent(this, ThemeOverviewIconBkg.class));
            break;
        case R.id.theme_theme_main:
            startActivity(new Intent(this, ThemeOverview.class));
            break;
        }
    }

}
