package com.baidu.dx.personalize.theme.localmanage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.baidu.dx.personalize.theme.data.ThemeInfo;
import com.baidu.dx.personalize.theme.data.ThemeListProvider;
import com.baidu.dx.personalize.theme.util.LoadedTheme;
import com.baidu.dx.personalize.theme.util.ThemeFileUtil;
import com.baidu.dx.personalize.theme.util.ThemeLoader;
import com.baidu.dx.personalize.theme.receiver.OnlineThemeOperateAssit;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.theme.ThemeDeleter;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.File;
import java.util.ArrayList;

public class ThemeDetailActivity extends LocalManagerDetailActivity {

    private ConfirmDialog dialog;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            int index = slideView.getCurrentIndex();
            // Item type 0 is the "more" entry; it opens the theme list instead of applying.
            if (getItemType(index) == 0) {
                openMoreThemes();
                return;
            }
            applyTheme(((ThemeInfo) themeItems.get(index)).packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建默认主题
     */
    private ThemeInfo createDefaultTheme() {
        ThemeInfo defaultTheme = new ThemeInfo();
        // Package name "0" marks the default theme, which reloadThemes matches against the current
        // id.
        defaultTheme.packageName = "0";
        defaultTheme.name = getResources().getString(R.string.theme_default_name);
        defaultTheme.displayName = getResources().getString(R.string.theme_default_name);
        return defaultTheme;
    }

    /**
     * 加载外置主题包
     */
    private void loadExternalThemes() {
        ArrayList<String> listThemes = ThemeFileUtil.listThemePackages(false);
        if (listThemes.size() > 0) {
            for (String packageName : listThemes) {
                ThemeInfo themeInfo = new ThemeInfo();
                LoadedTheme loadTheme = ThemeLoader.loadTheme(this, packageName, false, false);
                // Packages that fail to load are left out of the list.
                if (loadTheme != null) {
                    themeInfo.name = loadTheme.getTitle();
                    themeInfo.displayName = loadTheme.getTitle();
                    themeInfo.packageName = packageName;
                    themeInfo.type = 100;
                    themeItems.add(themeInfo);
                }
            }
        }
    }

    @Override
    protected void confirmDeleteSelected() {
        try {
            int index = slideView.getCurrentIndex();
            if (getItemType(index) == 0) {
                openMoreThemes();
                return;
            }
            ThemeInfo themeInfo = getItem(index);
            String title = null;
            String msg = null;
            if (themeInfo.type == 3) {
                title = context.getString(R.string.delete_theme_series);
                int ss = ThemeListProvider.getSeriesThemes(themeInfo.packageName).size();
                // The series count is passed twice to fill two placeholders.
                msg = context.getString(R.string.theme_series_delete_msg, themeInfo.name, ss, ss);
            } else {
                title = context.getString(R.string.delete_theme);
                msg = context.getString(R.string.delete_theme_msg);
            }

            DialogUtils.createConfirmDialog(context, title, msg,
                    new ThemeDeleteConfirmListener(this, themeInfo, index)).show();
        } catch (Exception e) {
        }
    }

    public void checkThemeInstalled() {
        if (selectedTheme != null ) {
            try {
                context.createPackageContext(selectedTheme.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // createPackageContext throws when the package is gone, so its local records are
                // removed.
                ThemeDeleter.getInstance().deleteTheme(context, selectedTheme.packageName);
                OnlineThemeOperateAssit.onThemeUninstalled(selectedTheme.packageName);
            }
            // Cleared so the check runs once per selection.
            selectedTheme = null;
        }
    }

    private void applyTheme(String selectedElement)
    {
        if (ThemeFileUtil.isPreinstalled(selectedElement)) {
            StatisticsReporter.submitEventLabel(context, 14071304, "2");
        } else {
            StatisticsReporter.submitEventLabel(context, 14071304, "1");
        }
        // Kept so onDestroy can dismiss it while showing.
        dialog = ThemeApplier.apply(context, handler, true, selectedElement, true);
    }

    @Override
    protected void reloadThemes() {
        currentThemeId = ThemeConfig.getInstance(ThemeDetailActivity.this).getCurrentThemeId();
        themeItems.clear();
        // Order is default first, then provider themes, then external packages.
        themeItems.add(createDefaultTheme());
        themeItems.addAll(ThemeListProvider.getThemes("-1", false, true));
        loadExternalThemes();
        String currentThemeId = ThemeConfig.getInstance(context).getCurrentThemeId();
        // Removing item i and reinserting it at 1 shifts items 1..i-1 up by one, so the loop's
        // next item has not been visited and none is skipped.
        for (int i = 0; i < themeItems.size(); i++) {
            ThemeInfo themeInfo = (ThemeInfo) themeItems.get(i);
            if (currentThemeId.equalsIgnoreCase(themeInfo.packageName))
            {
                // The current theme goes right after the default entry at 0.
                if (i > 1) {
                    themeItems.remove(themeInfo);
                    themeItems.add(1, themeInfo);
                }
                continue;
            }

            if ("0".equals(currentThemeId))
                continue;

            if (3 != themeInfo.type)
            {
                continue;
            }

            // A series is moved up when its member list holds the current id.
            if (!currentThemeId.startsWith("series#"))
                continue;

            if (!themeInfo.memberIds.contains(currentThemeId))
                continue;

            if (i <= 1)
                continue;

            themeItems.remove(themeInfo);
            themeItems.add(1, themeInfo);
        }
    }

    @Override
    protected void handlePackageChanged(Intent intent) {
        String packagename = intent.getData().getSchemeSpecificPart();
        // Only removals of theme packages are handled; other actions are ignored.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && ThemeFileUtil.isThemePackage(packagename)) {
            if (ThemeFileUtil.hasThemeFile(packagename)) {
                ThemeFileUtil.deleteFile(new File(ThemeFileUtil.getThemeFilePath(packagename)));
            }
            refreshAfterPackageChange();
            return;
        }
    }

    private void refreshAfterPackageChange()
    {
        reloadThemes();
        // The list may only be refreshed on the main thread; the handler was created with the
        // activity, so posting runs it there.
        if (isMainThread())
            refreshList();
        else
            handler.post(new RefreshRunnable(this));
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return inflater.inflate(R.layout.localmanager_theme_detail_item_view, parent, false);
    }

    @Override
    protected void bindItem(int pos) {
        if (getItemType(pos) == 0) {
            titleView.setText(R.string.local_manage_theme_more);
        } else if (themeItems != null || themeItems.size() > 0) {
            ThemeInfo themeInfo = (ThemeInfo) themeItems.get(pos);
            if (themeInfo != null) {
                String titleStr = themeInfo.name;
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleStr);
            }
        }
    }

    @Override
    protected void onItemSelected(int i) {
    }

    public static boolean isMainThread()
    {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    @Override
    protected void previewSelectedTheme() {
        int i = slideView.getCurrentIndex();
        String packageName = ((ThemeInfo) themeItems.get(i)).packageName;
        ThemeApplier.preview(context, packageName);
    }
}
