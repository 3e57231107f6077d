/*
 * Shows installed lock screens one per page in a sliding gallery, opening on a package given in
 * the intent, and lets the user preview, apply, configure or delete the one on screen. updatePage
 * recomputes the title, arrows and buttons for a position. Adapter item type 0 is the extra "more"
 * page, which has no package. Which pages load previews is requested through handler messages 1000
 * and 1001 from showPackages and the gallery listeners. A package receiver and every resume after
 * the first can reload the package list, and the gallery is rebuilt only when the list differs.
 * Back either follows the default behaviour or launches the first saved home package.
 */
package com.daldato.launcher.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.localmanage.LocalManager;
import com.baidu.dx.personalize.theme.localmanage.MySlideView2;

import java.util.ArrayList;
import java.util.List;

public class LockScreenDetailsActivity extends Activity {

    MySlideView2 gallery;

    /**
     * Package names from LockScreenUtils. Page positions index into this list when reading a
     * page's package.
     */
    List pkgList;

    private String selectedPkg;

    private TextView titleView;

    private Button previewButton;

    private Button useButton;

    DetailsAdapter adapter;

    /**
     * Handles message 1000 (page selected) and message 1001 (page changed), each carrying the page
     * index in arg1.
     */
    private Handler handler = new DetailsHandler(this);

    ImageView deleteButton;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private ImageView settingsButton;
    /**
     * The first onResume follows onCreate, which has just loaded the list, so only later resumes
     * reload.
     */
    private boolean firstResume = true;

    List cachedList = null;

    void openLockscreenPreview(String pkg) {
        // Any failure to start the preview, such as no matching activity in that package, is
        // silently ignored.
        try {
            Intent intent = new Intent("daldato.intent.action.LockScreenPreview");
            intent.setPackage(pkg);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected void updateDeleteButton(int position) {
        // The "more" page has no package, so it gets no delete button.
        if (adapter.getItemViewType(position) == 0)
        {
            deleteButton.setVisibility(View.GONE);
            return;
        }

        String pkg = (String) pkgList.get(gallery.getCurrentIndex());
        String dxlockscreen = LockScreenUtils.getCurrentLockScreen(this);
        // The lock screen currently in use cannot be deleted. INVISIBLE hides it while keeping its
        // layout space, unlike GONE.
        if (pkg.equals(dxlockscreen)) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    private boolean fromLauncher = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        selectedPkg = intent.getStringExtra("LockScreen_details_selected_pkg");
        fromLauncher = intent.getBooleanExtra("fromLauncher", false);

        setContentView(R.layout.lockscreen_details_view);

        // Registered before the views are looked up and unregistered in onDestroy.
        registerPackageReceiver();

        if (DebugConfig.DEBUG) {
            Log.e("Pro-LockScreenDetailsActivity", "onCreate mPkgName=" + selectedPkg
                            + ",mFromLauncher=" + fromLauncher);
        }

        titleView = (TextView) findViewById(R.id.lockscreen_details_title);
        settingsButton = (ImageView) findViewById(R.id.lockscrenn_settings_btn);
        previewButton = (Button) findViewById(R.id.lockscreen_details_preview_btn);
        useButton = (Button) findViewById(R.id.lockscreen_details_use_btn);
        deleteButton = (ImageView) findViewById(R.id.lockscreen_delete);
        leftArrow = (ImageView) findViewById(R.id.lockscreen_details_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.lockscreen_details_right_arrow);
        gallery = (MySlideView2) findViewById(R.id.lockscreen_details_gallery);

        pkgList = LockScreenUtils.getLockScreenPackages(this, false, true);

        if (selectedPkg != null) {
            int index = pkgList.indexOf(selectedPkg);
            // An unknown package closes the screen at once. The return skips listener binding and
            // the stat report.
            if (index == -1) {
                finish();
                return;
            }
            // showPackages queues loads for this page and its neighbours. The scroll and page
            // update then put the gallery on it.
            showPackages(pkgList, index);
            gallery.scrollToChild(pkgList.indexOf(selectedPkg));
            updatePage(pkgList.indexOf(selectedPkg));
        } else {
            showPackages(pkgList, 0);
        }
        bindListener();

        // The list must not be empty here, because get is called on the current index without a
        // check.
        LocalManager.reportStat("2|2|" + pkgList.get(gallery.getCurrentIndex()));
    }

    /**
     * Sent through the handler, so page loading runs later on the UI thread rather than inside the
     * current call.
     */
    public void sendPageSelected(int index) {
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        msg.arg1 = index;
        msg.sendToTarget();
    }

    public void sendPageChanged(int index) {
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        msg.arg1 = index;
        msg.sendToTarget();
    }

    private void bindListener() {
        gallery.setOnScrollListener(new GalleryScrollListener(this));

        gallery.setOnClickListener(new GalleryClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        useButton.setOnClickListener(new UseClickListener(this));

        previewButton.setOnClickListener(new PreviewClickListener(this));

        settingsButton.setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * RESULT_OK tells LockScreenPreviewsActivity to finish as well, through its onActivityResult.
     * The extra window opens only when the screen was not started with start_from_dxhot.
     */
    final void completeSelection() {
        if (!isStartedFromDxhot()) {
            openDxhomeLockscreen();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void openDxhomeLockscreen() {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        intent.setPackage("com.daldato.dxhome");
        intent.putExtra("type", "lockscreen");
        // The window type and web app id are fixed extras that the receiving activity reads.
        intent.putExtra("webappid", "com.dxweb.ba76c31a.dxlockscreen");
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private boolean isStartedFromDxhot() {
        Intent intent = getIntent();
        boolean startFromDxHot = intent.getBooleanExtra("start_from_dxhot", false);
        return startFromDxHot;
    }

    public void refreshItems() {
        // The cast requires every gallery child to be a LockScreenDetailsItem. Each child's
        // preview bitmap is recycled before the pages are rebuilt.
        int count = gallery.getChildCount();
        for (int i = 0; i < count; i++) {
            LockScreenDetailsItem child = (LockScreenDetailsItem) gallery.getChildAt(i);
            child.recyclePreview();
        }
    }

    protected void updatePreviewButton(int position) {
        if (adapter.getItemViewType(position) == 0) {
            previewButton.setVisibility(View.GONE);
            return;
        } else {
            previewButton.setVisibility(View.VISIBLE);
        }

        String pkg = (String) pkgList.get(position);
        // The button stays visible for real packages but is disabled when LockScreenUtils reports
        // that preview is unsupported.
        if (LockScreenUtils.isPreviewSupported(this, pkg)) {
            previewButton.setEnabled(true);
        } else {
            previewButton.setEnabled(false);
        }
    }

    protected void updateArrows(int i) {
        // Both arrows start visible and the ends hide one. With 5 pages, index 0 hides the left
        // arrow and index 4 hides the right arrow. With a single page, both are hidden.
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
        if (i == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        if (i == adapter.getCount() - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    protected void updateTitle(int position) {
        if (adapter.getItemViewType(position) == 0) {
            titleView.setText(R.string.local_manage_lockscreen_more);
            return;
        }
        String pkg = (String) pkgList.get(position);
        String title = LockScreenUtils.getLockScreenName(this, pkg);
        titleView.setText(title);
    }

    /**
     * Refreshes every control that depends on the page. Each helper checks the adapter type
     * itself, so the "more" page is handled throughout.
     */
    final void updatePage(int position) {
        updateTitle(position);
        updateArrows(position);
        updatePreviewButton(position);
        updateUseButton(position);
        updateDeleteButton(position);
        updateSettingsButton(position);
    }

    private void updateSettingsButton(int position) {
        if (adapter.getItemViewType(position) == 0) {
            settingsButton.setVisibility(View.GONE);
        } else {
            settingsButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateUseButton(int position) {
        // The use button is always shown, but on the "more" page it is relabelled as a "more"
        // action.
        useButton.setVisibility(View.VISIBLE);

        if (adapter.getItemViewType(position) == 0) {
            useButton.setText(R.string.local_manage_more);
        } else {
            useButton.setText(R.string.lockscreen_use_btn);
        }
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: data URIs, so the filter would match none of them
        // without this scheme.
        intentFilter.addDataScheme("package");
        try {
            registerReceiver(packageReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. After releaseItems the view fields are null, so no page
        // method may be called again.
        releaseItems();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    public void releaseItems() {
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i) instanceof LockScreenDetailsItem) {
                ((LockScreenDetailsItem) gallery.getChildAt(i)).release();
            }
        }
        gallery.removeAllViews();
        deleteButton = null;
        gallery = null;
        leftArrow = null;
        rightArrow = null;
        pkgList = null;
        previewButton = null;
        titleView = null;
        useButton = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Catches installs and removals made while the activity was in the background.
            reloadPackages();
        }
    }

    public void reloadPackages() {
        List lst = LockScreenUtils.getLockScreenPackages(this, false, true);
        // List.equals compares elements in order, so an unchanged list leaves the gallery alone.
        if (lst.equals(pkgList)) {
            return;
        }
        pkgList = lst;
        int si = gallery.getCurrentIndex();
        // The current index is clamped to the last page. For example, index 4 with 3 pages becomes
        // 2. If the adapter is empty the index becomes -1 and the screen closes.
        if (si > (adapter.getCount() - 1)) {
            si = adapter.getCount() - 1;
        }
        if (si >= 0) {
            showPackages(pkgList, si);
            gallery.scrollToChild(si);
            updatePage(si);
        } else {
            finish();
        }
    }

    public void showPackages(List list, int centerIdx) {
        // Old previews are recycled before the views are dropped. The adapter is created once and
        // reused on later reloads.
        refreshItems();
        if (adapter == null) {
            adapter = new DetailsAdapter(this);
        }
        LockScreenDetailsItem child = null;
        gallery.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            child = (LockScreenDetailsItem) adapter.getView(i, null, gallery);
            gallery.addView(child);
            // Load the centre page and its direct neighbours
            if (centerIdx > 0 && i == centerIdx - 1) {
                sendPageSelected(i);
            } else if (centerIdx < adapter.getCount() - 1 && i == centerIdx + 1) {
                sendPageSelected(i);
            } else if (centerIdx == i) {
                sendPageSelected(i);
            }
        }
    }

    static Dialog createLowLockscreenDialog(final Context context, final String pkgName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is cancelable. The positive button hands the package name to
        // LowLockscreenDownloadListener.
        builder.setMessage(R.string.low_lockscreen_info).setTitle(R.string.low_lockscreen)
                        .setCancelable(true)
                        .setNegativeButton(android.R.string.cancel, new DialogCancelListener())
                        .setPositiveButton(R.string.download, new LowLockscreenDownloadListener(pkgName, context));
        return builder.create();
    }

    public static String getLockscreenDownloadUrl(String pkgName) {
        return "https://cdn.example/cms/prod/upload/lockscreen/" + pkgName + ".apk";
    }

    @Override
    public void onBackPressed() {
        ArrayList list = LocalManager.getHomePackages(getApplicationContext());
        // From the launcher, back behaves normally. Otherwise the first home package is launched
        // when one exists, and the screen finishes either way.
        if (fromLauncher) {
            super.onBackPressed();
        } else {
            if (list.size() == 0) {
                super.onBackPressed();
            } else {
                launchFirstHomePackage(list);
            }
            finish();
        }
    }

    private void launchFirstHomePackage(ArrayList list) {
        if (list != null && list.size() > 0) {
            // The list is saved before the HOME intent is sent to its first package.
            LocalManager.saveHomePackages(getApplicationContext(), list);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setPackage((String)list.get(0));
            startActivity(intent);
        }
    }
}
