/*
 * Shows a horizontal gallery of installed themes, one full-size preview per page. The title,
 * arrows, delete button and use button follow the page in view. The themes list comes from
 * ThemeState and is shared with ThemeDetailsAdapter, which builds each page view in setupGallery.
 * Page changes are posted as handler messages, and the handler drives updatePage to refresh the
 * controls from one position. On resumes after the first, refreshThemes reloads the list and
 * rebuilds the gallery only when the list changed; onDestroy releases each page's preview bitmap
 * and drops the view fields.
 */
package com.daldato.launcher.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.localmanage.LocalManager;
import com.baidu.dx.personalize.theme.localmanage.MySlideView2;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailsActivity extends Activity {

    LayoutInflater inflater;

    private String selectedPkg;
    /**
     * True when the starting intent carried fromLauncher; it selects the plain back behaviour in
     * onBackPressed.
     */
    boolean fromLauncher = false;

    List themes;
    MySlideView2 gallery;
    ThemeDetailsAdapter adapter;
    /**
     * The first onResume follows onCreate, which has already loaded the themes, so only later
     * resumes reload them.
     */
    private boolean firstResume = true;

    private TextView titleView;
    private ImageView deleteButton;
    private Button previewButton;
    private Button useButton;

    private ImageView leftArrow;
    private ImageView rightArrow;

    private ImageView settingsButton;

    private Handler handler = new ThemeDetailsHandler(this);
    private BroadcastReceiver packageReceiver = new ThemePackageReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedPkg = intent.getStringExtra("Theme_details_selected_pkg");
        fromLauncher = intent.getBooleanExtra("fromLauncher", false);

        inflater = LayoutInflater.from(this);

        // Themes must be loaded before the gallery is set up below, because the adapter and the
        // position lookup both read this list.
        loadThemes();

        setContentView(R.layout.lockscreen_details_view);

        registerPackageReceiver();

        if (DebugConfig.DEBUG) {
            Log.e("Pro-ThemeDetailsActivity", "onCreate mPkgName=" + selectedPkg
                    + ",mFromLauncher=" + fromLauncher);
        }

        titleView = (TextView) findViewById(R.id.lockscreen_details_title);
        settingsButton = (ImageView) findViewById(R.id.lockscrenn_settings_btn);
        settingsButton.setVisibility(View.GONE);

        previewButton = (Button) findViewById(R.id.lockscreen_details_preview_btn);
        previewButton.setVisibility(View.GONE);

        useButton = (Button) findViewById(R.id.lockscreen_details_use_btn);
        deleteButton = (ImageView) findViewById(R.id.lockscreen_delete);

        leftArrow = (ImageView) findViewById(R.id.lockscreen_details_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.lockscreen_details_right_arrow);
        gallery = (MySlideView2) findViewById(R.id.lockscreen_details_gallery);

        // A requested theme that is no longer installed closes the screen at once, before any
        // listener is attached.
        if (selectedPkg != null) {
            int pos = themes.indexOf(selectedPkg);
            if (pos == -1) {
                finish();
                return;
            }
            setupGallery(pos);

            gallery.scrollToChild(pos);
            updatePage(pos);
        } else {
            // Unlike the branch above, this path does not refresh the page controls.
            setupGallery(0);
        }

        gallery.setOnScrollListener(new GalleryScrollListener(this));

        gallery.setOnClickListener(new GalleryClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        useButton.setOnClickListener(new UseClickListener(this));

        // The stat string ends with the package name of the page now shown.
        LocalManager.reportStat("1|2|" + (String) themes.get(gallery.getCurrentIndex()));

    }

    /**
     * Queues a what=1000 message that carries the page index. ThemeDetailsHandler handles it later
     * on this activity's thread, not inside this call.
     */
    public void sendPageSelected(int position) {
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        msg.arg1 = position;
        msg.sendToTarget();
    }

    /**
     * Works like sendPageSelected but uses what=1001, for scroll progress.
     */
    public void sendPageScrolled(int position) {
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        msg.arg1 = position;
        msg.sendToTarget();
    }

    /**
     * The steps run in order: record the new current theme, drop cached icons so they reload, save
     * the theme's title and package, broadcast a restart, then confirm with a toast. currentPkg is
     * only logged.
     */
    public void applyTheme(String themePkg, String currentPkg) {
        if (ServerEnvironment.debugEnabled) {
            Log.e("Pro-ThemeDetailsActivity",
                    "ThemeDetailsActivity applyTheme pkgName=" + themePkg + ",fromPkgName="
                            + currentPkg
                            + ",versionCode="
                            + LauncherUtils.getVersionCode(getApplicationContext(), getPackageName()));
        }
        DebugFlags.setCurrentTheme(getApplicationContext(), themePkg);
        IconCache.clearAllIcons(getApplicationContext());
        ThemeUtils.saveThemeSettings(getApplicationContext(), ThemeState.getThemeTitle(this, themePkg), themePkg, 0, 0, 0);
        ThemeUtils.sendRestartBroadcast(getApplicationContext());
        ToastUtils.show(this, R.string.theme_set_theme_success, Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds every page from the adapter and clears the old pages' previews first. A selected
     * message is queued only for the current page and its immediate neighbours, in loop order. For
     * example, currentPos 3 with six themes queues pages 2, 3 and 4, while currentPos 0 queues
     * pages 0 and 1.
     */
    private void setupGallery(int currentPos) {
        recycleItems();
        gallery.removeAllViews();

        if (adapter == null) {
            adapter = new ThemeDetailsAdapter(this);
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            ThemeDetailsItem ret = (ThemeDetailsItem) adapter.getView(i, null, gallery);

            gallery.addView(ret);

            if (currentPos > 0 && i == (currentPos - 1)) {
                sendPageSelected(i);
            } else if (currentPos < themes.size() - 1 && i == (currentPos + 1)) {
                sendPageSelected(i);
            } else if (currentPos == i) {
                sendPageSelected(i);
            }
        }
    }

    /**
     * Opens the theme store window first, unless the screen was started with start_from_dxhot. It
     * then returns RESULT_OK to the caller.
     */
    final void finishWithResult() {
        if (!isStartedFromDxHot()) {
            openThemeStore();
        }
        setResult(Activity.RESULT_OK);

        finish();
    }

    private boolean isStartedFromDxHot() {
        boolean startFromDxHot = getIntent().getBooleanExtra("start_from_dxhot", false);
        return startFromDxHot;
    }

    private void openThemeStore() {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        // Restricting the intent to the launcher's own package means only that package's
        // activities can receive it. A start failure is swallowed.
        intent.setPackage("com.daldato.dxhome");
        intent.putExtra("type", "theme");
        intent.putExtra("webappid", "com.dxweb.d0de4fcc.dxtheme");
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) e.printStackTrace();
        }
    }

    private void loadThemes() {
        themes = ThemeState.getThemeList(this);
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
            registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseViews();

        // The receiver is unregistered after releaseViews has already dropped the view fields.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            refreshThemes();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the launcher, back goes to a saved home app when one is listed. The activity
        // finishes in both branches, even after the default back handling.
        if (fromLauncher) {
            super.onBackPressed();
        } else {
            ArrayList<String> homeApps = LocalManager.getHomePackages(getApplicationContext());
            if (homeApps.size() == 0) {
                super.onBackPressed();
            } else {
                launchHomeApp(homeApps);
            }

            finish();
        }
    }

    /**
     * Saves the list and starts the home activity of its first package. A null or empty list does
     * nothing.
     */
    private void launchHomeApp(ArrayList<String> apps) {
        if (apps != null) {
            if (apps.size() > 0) {
                LocalManager.saveHomePackages(getApplicationContext(), apps);

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setPackage(apps.get(0));
                startActivity(intent);
            }
        }
    }


    /**
     * Pages of type 0 never show the delete button. For other pages, the theme checked is the one
     * at the gallery's current index, and the built-in "default" theme and the theme now in use
     * cannot be deleted.
     */
    protected void updateDeleteButton(int pos) {
        if (adapter.getItemViewType(pos) == 0) {
            deleteButton.setVisibility(View.GONE);
        } else {
            String themePkg = (String) themes.get(gallery.getCurrentIndex());

            if ("default".equals(themePkg)
                    || themePkg.equals(DebugFlags.currentTheme)) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both arrows are shown first, then hidden at the ends. With a single page, both end up
     * invisible.
     */
    protected void updateArrows(int pos) {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);

        if (pos == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        }

        if (pos == (adapter.getCount() - 1)) {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pages of type 0 show the "more" title without changing the title's visibility; other pages
     * force it visible.
     */
    protected void updateTitle(int pos) {
        if (adapter.getItemViewType(pos) == 0) {
            titleView.setText(R.string.local_manage_theme_more);
        } else {
            titleView.setVisibility(View.VISIBLE);
            String title = ThemeState.getThemeTitle(this, (String) themes.get(pos));
            titleView.setText(title);
        }
    }

    private void updateUseButton(int pos) {
        if (adapter.getItemViewType(pos) == 0) {
            useButton.setText(R.string.local_manage_more);
        } else {
            useButton.setText(R.string.lockscreen_use_btn);
        }
    }

    /**
     * All four controls take the same position, so they stay in step with the page in view.
     */
    final void updatePage(int pos) {
        updateTitle(pos);
        updateArrows(pos);
        updateDeleteButton(pos);
        updateUseButton(pos);
    }

    /**
     * ArrayList equality is ordered, so a reorder alone also rebuilds the gallery. The index is
     * read before the rebuild and clamped after it. With six themes at index 5 shrinking to four,
     * the page becomes index 3; an empty list gives -1, and nothing is scrolled or updated.
     */
    public void refreshThemes() {
        ArrayList newThemes = ThemeState.getThemeList(this);
        if (!newThemes.equals(themes)) {
            themes = newThemes;

            int currentItem = gallery.getCurrentIndex();

            setupGallery(currentItem);

            // Clamp to the last item when the list has shrunk
            if (currentItem > adapter.getCount() - 1) {
                currentItem = adapter.getCount() - 1;
            }

            if (currentItem >= 0) {
                gallery.scrollToChild(currentItem);
                updatePage(currentItem);
            }
        }
    }

    /**
     * Each page releases its bitmap before the views are removed. Afterwards the gallery and
     * control fields are null, so page updates must not run after this.
     */
    public void releaseViews() {
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i) instanceof ThemeDetailsItem) {
                ((ThemeDetailsItem) gallery.getChildAt(i)).release();
            }
        }

        gallery.removeAllViews();

        deleteButton = null;
        gallery = null;
        leftArrow = null;
        rightArrow = null;
        themes = null;
        previewButton = null;
        titleView = null;
        useButton = null;
    }

    /**
     * Clears each page's decoded preview but keeps the views; setupGallery removes them right
     * after. Every gallery child must be a ThemeDetailsItem for the cast below.
     */
    public void recycleItems() {
        int count = gallery.getChildCount();
        for (int i = 0; i < count; i++) {
            ((ThemeDetailsItem) gallery.getChildAt(i)).clearPreview();
        }
    }
}
