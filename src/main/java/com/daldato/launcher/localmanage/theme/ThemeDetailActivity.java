/*
 * Shows installed themes one at a time in a horizontal detail list and lets the user apply or
 * delete the focused theme, or open the theme store. loadThemes fills mPackageList and
 * mCurrentPackage. bindItem reads that list by position to set titles, and applyTheme and
 * deleteTheme read it at the list's current index. Item type 0 is the "more" entry, and both
 * actions send it to handleMoreItem instead of treating it as a package. When a theme package is
 * removed, the list is reloaded and the views refreshed, either directly on the main thread or
 * through a posted task.
 */
package com.daldato.launcher.localmanage.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.StatsReporter2;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.LauncherUtils;
import com.daldato.launcher.exported.DeleteThemeFileTask;
import com.daldato.launcher.exported.DeleteThemeClickListener;
import com.daldato.launcher.exported.ReloadThemesTask;
import com.daldato.launcher.exported.LauncherConfig;
import com.daldato.launcher.exported.ThemeInfo;
import com.daldato.launcher.exported.ThemeLoader;
import com.daldato.launcher.localmanage.LocalManagerDetailActivity;

import java.io.File;
import java.util.List;

public class ThemeDetailActivity extends LocalManagerDetailActivity {
    /**
     * Gives code outside the class read access to mPackageList; it returns the field itself, so
     * callers see later reloads.
     */
    public static List getPackageList(ThemeDetailActivity activity) {
        return activity.mPackageList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The settings and preview buttons from the shared detail layout are hidden for themes.
        mSettingsBtn = (ImageView) findViewById(R.id.lockscrenn_settings_btn);
        mSettingsBtn.setVisibility(View.GONE);

        mPreviewBtn = (Button) findViewById(R.id.lockscreen_details_preview_btn);
        mPreviewBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on every resume so the button stays gone whatever state resuming leaves it
        // in.
        mSettingsBtn.setVisibility(View.GONE);
    }

    @Override
    protected void openThemeStore() {
        // Opens the theme store through AppLauncher by its identifier, with no extra argument.
        AppLauncher.getInstance(this).launch("com.dxweb.d0de4fcc.dxtheme", null);
    }

    @Override
    protected void applyTheme() {
        try {
            // Both actions work on whichever item the horizontal list currently shows.
            int currentIndex = mHListView.getCurrentIndex();

            int type = getItemType(currentIndex);

            // Type 0 is the "more" entry, which has no package, so it is handed to handleMoreItem.
            if (type == 0) {
                handleMoreItem();

            } else {
                String pkg = (String) mPackageList.get(currentIndex);
                // Applies the theme, reports an event made of "1|3|" plus the package name, and
                // then always finishes the activity.
                setTheme(pkg);

                LauncherUtils.reportEvent("1|3|" + pkg);

                // When the caller asked for a selection back, the chosen package is returned under
                // extra_seleItem_PgkName with RESULT_OK, and the exit uses the slow fade-out
                // animation.
                if (mReturnSelection) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_seleItem_PgkName", pkg);
                    setResult(RESULT_OK, intent);

                    overridePendingTransition(0, R.anim.fade_out_slow);
                }

                finish();
            }

        } catch (Exception e) {
            // Any failure, such as an index outside mPackageList, is only logged, and the activity
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void deleteTheme() {
        try {
            int currentIndex = mHListView.getCurrentIndex();
            int type = getItemType(currentIndex);

            if (type == 0) {
                handleMoreItem();

            } else {
                // The theme file path is derived from the package name whether or not the file
                // exists.
                String pkg = getItemPackage(currentIndex);
                File file = new File(PathHelper.getThemeFilePath(pkg));
                // An installed app package goes to the system uninstall screen, and its leftover
                // theme file, if any, is deleted in the background without waiting for the
                // uninstall result.
                if (PackageUtils.isInstalled(com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext(), pkg)) {
                    Intent intent = new Intent(
                            "android.intent.action.DELETE");
                    intent.setData(Uri.parse("package:" + pkg));
                    startActivity(intent);

                    if (file.exists()) {
                        TaskExecutor
                                .execute(new DeleteThemeFileTask(
                                        ThemeDetailActivity.this, file));
                    }

                } else {
                    // A theme that is not an installed package is deleted only after the user
                    // confirms; DeleteThemeClickListener receives both the file and the package
                    // name to act on.
                    String deleteStr = getResources().getString(
                            R.string.delete_pandora_theme);
                    String title = getResources().getString(
                            R.string.delete_pandora_theme_title);
                    ChoiceDialog choiceDialog = new ChoiceDialog(this,
                            deleteStr);
                    choiceDialog.setDialogTitle(title);
                    choiceDialog.setCancelButton(R.string.cancel_action,
                            null, false);
                    choiceDialog.setConfirmButton(android.R.string.ok,
                            new DeleteThemeClickListener(this,
                                    file, pkg), false);
                    choiceDialog.show();
                }
            }

        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * A null package falls back to LauncherConfig.PACKAGE_NAME, so the default theme is applied; a
     * success toast follows in either case.
     */
    private void setTheme(String pkg) {
        PathHelper.switchTheme(ThemeDetailActivity.this,
                pkg == null ? LauncherConfig.PACKAGE_NAME : pkg);
        LauncherUtils.showToast(ThemeDetailActivity.this,
                R.string.theme_set_theme_success, Toast.LENGTH_SHORT);

    }

    @Override
    protected void loadThemes() {
        // Both the current package and the list are replaced outright on each call, not merged
        // with earlier values.
        mCurrentPackage = DebugFlags.currentTheme;

        mPackageList = StatsReporter2.getInstalledThemes(false);
    }

    @Override
    protected void handlePackageRemoved(Intent intent) {
        Uri uri = intent.getData();
        // The package name is the scheme-specific part of the broadcast's "package:" URI.
        String pkg = uri.getSchemeSpecificPart();
        // Only removal broadcasts for packages that PathHelper recognises as themes cause a
        // reload; other packages are ignored.
        if ((Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                && PathHelper.isThemePackage(pkg)) {
            loadThemes();

            // refreshViews touches views, so off the main thread a ReloadThemesTask is posted
            // instead.
            if (DataLoadingHelper.isMainThread()) {
                refreshViews();
            } else {
                TaskExecutor.post(new ReloadThemesTask(
                        ThemeDetailActivity.this));
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return mInflater.inflate(R.layout.localmanager_theme_detail_item_view, parent, false);
    }

    @Override
    protected void bindItem(int position) {
        int type = getItemType(position);

        // Type 0 shows the "more" title. For a theme that ThemeLoader cannot load, the title view
        // keeps whatever text it already held.
        if (type == 0) {
            mTitleView.setText(R.string.local_manage_theme_more);

        } else {
            String pkg = (String) mPackageList.get(position);
            ThemeInfo t = ThemeLoader.loadTheme(this, pkg, false);

            if (t != null) {
                String name = t.getTitle();

                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(name);
            }
        }
    }

    /**
     * Nothing extra happens when an item gains focus.
     */
    @Override
    protected void onItemFocus(int position) {
    }

    @Override
    protected void hideSettingsButton(int position) {
        // The settings button is kept hidden for every position.
        mSettingsBtn.setVisibility(View.GONE);
    }
}
