/*
 * Lists local themes in the inherited gallery and acts on the gallery's current position. An entry
 * whose getItemType is 0 opens the theme shop instead of a theme. initData builds the list from
 * the default theme (id "0"), repository themes and external Pandora packages, then moves the
 * current theme, or a series holding it, to position 1. On resume, a theme last recorded in
 * selectedItem whose package is gone is removed and logged. A package-removed intent deletes that
 * theme's files and rebuilds the list, refreshing on the main thread.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.assit.LiveThemeHelper;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.baidu.dx.personalize.theme.receiver.OnlineThemeOperateAssit;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.File;
import java.util.ArrayList;

public class ThemeDetailActivity extends LocalManagerDetailActivity {

    private ConfirmDialog dialog;
    /**
     * Created with the activity, so posts run on the main thread. It is used for refreshes and
     * passed to the apply dialog.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog before the activity goes away avoids leaking its window.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkThemeInstalled();
    }

    @Override
    protected void applySelectedTheme() {
        try {
            int index = gallery.getCurrentIndex();
            if (getItemType(index) == 0) {
                openThemeShop();
                return;
            }
            applyTheme(((ThemeInfo) items.get(index)).id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建默认主题
     */
    private ThemeInfo createDefaultTheme() {
        ThemeInfo defaultTheme = new ThemeInfo();
        defaultTheme.id = "0";
        defaultTheme.name = getResources().getString(R.string.theme_default_name);
        defaultTheme.englishName = getResources().getString(R.string.theme_default_name);
        return defaultTheme;
    }

    /**
     * 加载外置主题包
     */
    private void loadExternalThemes() {
        ArrayList<String> listThemes = ThemeFileManager.listPandoraThemes(false);
        // Packages whose ThemeLoader.load returns null are skipped. Those that load are added with
        // type 100 and the package name as id.
        if (listThemes.size() > 0) {
            for (String packageName : listThemes) {
                ThemeInfo themeInfo = new ThemeInfo();
                ThemeLoadResult loadTheme = ThemeLoader.load(this, packageName, false, false);
                if (loadTheme != null) {
                    themeInfo.name = loadTheme.getName();
                    themeInfo.englishName = loadTheme.getName();
                    themeInfo.id = packageName;
                    themeInfo.type = 100;
                    items.add(themeInfo);
                }
            }
        }
    }

    @Override
    protected void confirmDeleteSelected() {
        try {
            int index = gallery.getCurrentIndex();
            if (getItemType(index) == 0) {
                openThemeShop();
                return;
            }
            ThemeInfo themeInfo = getItem(index);
            String title = null;
            String msg = null;
            // For a series (type 3), the message carries the series name and its theme count,
            // passed twice to fill the format string.
            if (themeInfo.type == 3) {
                title = context.getString(R.string.delete_theme_series);
                int ss = ThemeRepository.getSeriesThemes(themeInfo.id).size();
                msg = context.getString(R.string.theme_series_delete_msg, themeInfo.name, ss, ss);
            } else {
                title = context.getString(R.string.delete_theme);
                msg = context.getString(R.string.delete_theme_msg);
            }

            DialogUtils.createConfirmDialog(context, title, msg,
                    new DeleteDialogListener(this, themeInfo, index)).show();
        } catch (Exception e) {
        }
    }

    public void checkThemeInstalled() {
        if (selectedItem != null ) {
            try {
                String pkg = selectedItem.id;
                // Pandora ids carry a "#PANDORA" suffix that is stripped to get the real package
                // name before the lookup.
                if (ThemeFileManager.isPandoraPackage(pkg)) {
                    pkg = pkg.substring(0, pkg.length() - "#PANDORA".length());
                }
                // Throws NameNotFoundException when the package is not installed, which triggers
                // removal of the theme record and a delete log.
                context.createPackageContext(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ThemeManager.getInstance().removeTheme(context, selectedItem.id);
                OnlineThemeOperateAssit.sendThemeDeleteLog(selectedItem.id);
            }
            // Cleared either way, so each selected theme is checked only on the first resume after
            // it is set.
            selectedItem = null;
        }
    }

    private void applyTheme(String selectedElement)
    {
        if ("0".equals(selectedElement)) {
            // Label "2" is reported for the default theme and "1" for any other.
            StatisticsReporter.submitEventLabel(context, 14071304, "2");
        } else {
            StatisticsReporter.submitEventLabel(context, 14071304, "1");
        }
        // Kept in a field so onDestroy can dismiss it.
        dialog = LiveThemeHelper.buildApplyDialogWithHandler(context, handler, true, selectedElement, true);
    }

    @Override
    protected void initData() {
        pkgName = ThemeConfig.getInstance(ThemeDetailActivity.this).getCurrentThemeId();
        items.clear();
        items.add(createDefaultTheme());
        items.addAll(ThemeRepository.getThemes("-1", false, true));
        loadExternalThemes();
        String currentThemeId = ThemeConfig.getInstance(context).getCurrentThemeId();
        // Moving an item to index 1 shifts the entries before it up by one. With the current theme
        // at 5, entries 1 to 4 become 2 to 5 and the loop continues at 6. Series entries (type 3)
        // whose seriesIds contain a "series#" current id are moved the same way.
        for (int i = 0; i < items.size(); i++) {
            ThemeInfo themeInfo = (ThemeInfo) items.get(i);
            if (currentThemeId.equalsIgnoreCase(themeInfo.id))
            {
                if (i > 1) {
                    items.remove(themeInfo);
                    items.add(1, themeInfo);
                }
                continue;
            }

            if ("0".equals(currentThemeId))
                continue;

            if (3 != themeInfo.type)
            {
                continue;
            }

            if (!currentThemeId.startsWith("series#"))
                continue;

            if (!themeInfo.seriesIds.contains(currentThemeId))
                continue;

            if (i <= 1)
                continue;

            items.remove(themeInfo);
            items.add(1, themeInfo);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // For package broadcasts, the data URI's scheme-specific part is the package name.
        String packagename = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && ThemeFileManager.isThirdPartyThemePackage(packagename)) {
            if (ThemeFileManager.hasThemeFiles(packagename)) {
                ThemeFileManager.deleteRecursively(new File(ThemeFileManager.getThemeFolderPath(packagename)));
            }
            refreshAfterPackageChange();
            return;
        }
    }

    private void refreshAfterPackageChange()
    {
        initData();
        // refresh touches views, so off the main thread it is posted through handler.
        if (isMainThread())
            refresh();
        else
            handler.post(new RefreshRunnable(this));
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return inflater.inflate(R.layout.localmanager_theme_detail_item_view, parent, false);
    }

    @Override
    protected void onItemBound(int pos) {
        if (getItemType(pos) == 0) {
            titleView.setText(R.string.local_manage_theme_more);
        } else if (items != null || items.size() > 0) {
            ThemeInfo themeInfo = (ThemeInfo) items.get(pos);
            if (themeInfo != null) {
                String titleStr = themeInfo.name;
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleStr);
            }
        }
    }

    @Override
    protected void onPageChanged(int i) {
    }

    public static boolean isMainThread()
    {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    @Override
    protected void previewSelectedTheme() {
        int i = gallery.getCurrentIndex();
        String packageName = ((ThemeInfo) items.get(i)).id;
        Intent intent = new Intent();
        // Opens the preview by class name with extras type 0 and themeId set to the current item's
        // id.
        intent.setClassName(context, "com.baidu.dx.personalize.theme.localtheme.LocalThemePreviewActivity");
        intent.putExtra("type", 0);
        intent.putExtra("themeId", packageName);
        startActivity(intent);
    }
}
