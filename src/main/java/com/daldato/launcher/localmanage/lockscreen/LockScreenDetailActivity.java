/*
 * Drives a swipeable detail page of lock screen packages, where the item whose getItemType is 0 is
 * a "more" entry and every other position indexes packageNames directly. loadData fills
 * packageNames and currentPackage, and the bind methods set up the title, preview and settings
 * controls for each position. Applying the current page either sets that package as the lock
 * screen and returns it to the caller as a result, or offers a download dialog when the package is
 * not installed. A package-removed broadcast for a known lock screen reloads the list and
 * refreshes the views on the UI thread.
 */
package com.daldato.launcher.localmanage.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.UiHelper;
import com.daldato.launcher.exported.PreviewClickListener;
import com.daldato.launcher.exported.SettingsClickListener;
import com.daldato.launcher.exported.DownloadClickListener;
import com.daldato.launcher.exported.ReloadRunnable;
import com.daldato.launcher.exported.PackageHelper;
import com.daldato.launcher.exported.PreferenceHelper;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.localmanage.LocalManagerDetailActivity;
import com.baidu.dx.personalize.theme.localmanage.MySlideView2;

import java.util.List;

public class LockScreenDetailActivity extends LocalManagerDetailActivity {

    /**
     * Cached list of installed packages, null until the first apply; applyLockScreen fetches it
     * again when a chosen package is absent from it.
     */
    private List installedPackages = null;

    /**
     * Static accessors expose the slide view, the package list and the private preview launcher to
     * code outside this activity; both slide view getters return the same field, as do both
     * package list getters.
     */
    public static MySlideView2 getSlideView(LockScreenDetailActivity activity) {
        return activity.slideView;
    }

    public static void startPreview(LockScreenDetailActivity activity, String packageName) {
        activity.openPreview(packageName);
    }

    public static List getPackageNames(LockScreenDetailActivity activity) {
        return activity.packageNames;
    }

    public static MySlideView2 getSlideViewForBinding(LockScreenDetailActivity activity) {
        return activity.slideView;
    }

    public static List getPackageNamesForBinding(LockScreenDetailActivity activity) {
        return activity.packageNames;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The apply button is hidden on this page, while the settings and preview buttons are
        // shown and given listeners that receive this activity.
        applyButton.setVisibility(View.GONE);

        settingsButton = (ImageView) findViewById(R.id.lockscrenn_settings_btn);
        settingsButton.setVisibility(View.VISIBLE);

        previewButton = (Button) findViewById(R.id.lockscreen_details_preview_btn);
        previewButton.setVisibility(View.VISIBLE);
        previewButton.setOnClickListener(new PreviewClickListener(this));

        settingsButton.setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * Starts the preview by an implicit action limited to the given package; if that package has
     * no matching activity, startActivity throws and the exception is ignored, so the tap does
     * nothing.
     */
    private void openPreview(String packageName) {
        try {
            Intent intent = new Intent("daldato.intent.action.LockScreenPreview");
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void openLockScreenStore() {
        AppLauncher.getInstance(this).launch("com.dxweb.ba76c31a.dxlockscreen", null);
    }

    @Override
    protected void applyLockScreen() {
        // Any exception during apply is caught and printed, and the activity stays open.
        try {
            int currentChildIndex = slideView.getCurrentIndex();
            // Type 0 is the "more" entry, which has no package, so it goes to onMoreItemSelected
            // instead of being applied.
            if (getItemType(currentChildIndex) == 0) {
                onMoreItemSelected();
            } else {
                String pkgName = (String) packageNames.get(currentChildIndex);
                // The installed list is fetched on the first apply and fetched again whenever the
                // chosen package is missing from it, so a package installed later is seen.
                if (this.installedPackages == null || !this.installedPackages.contains(pkgName)) {
                    this.installedPackages = PackageHelper.getInstalledPackages(this);
                }
                // Still missing after the fetch, so the user is offered a download instead of
                // having a missing package set.
                if (!this.installedPackages.contains(pkgName)) {
                    Dialog dialog = buildDownloadDialog(this, pkgName);
                    dialog.show();
                } else {
                    // On success the package is stored as the current lock screen, the apply
                    // button is hidden, a toast confirms, an event carrying the package name is
                    // reported, and the name is returned to the caller under
                    // extra_seleItem_PgkName before the activity finishes.
                    PackageHelper.setCurrentLockScreen(getApplicationContext(),
                            pkgName);
                    applyButton.setVisibility(View.INVISIBLE);
                    UiHelper.showToast(this, R.string.lockscreen_set_lockscreen_success,
                            Toast.LENGTH_SHORT);
                    String location = "2|3|" + pkgName;
                    UiHelper.reportEvent(location);
                    Intent intent = new Intent();
                    intent.putExtra("extra_seleItem_PgkName", pkgName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button dialog: the positive button hands the package name and context to a
     * DownloadClickListener, and the negative cancel button has no listener.
     */
    private static Dialog buildDownloadDialog(Context context, String packageName) {
        ChoiceDialog dialog = new ChoiceDialog(context, context.getString(R.string.low_lockscreen_info));
        dialog.setTitle(R.string.low_lockscreen);
        dialog.setPositiveButton(R.string.download, new DownloadClickListener(packageName,
                context), true);
        dialog.setNegativeButton(android.R.string.cancel, null, false);
        return dialog;
    }

    public static String getDownloadUrl(String pkgName) {
        // Appends the package name and ".apk" to a fixed base, so "a.b" yields the base followed
        // by "a.b.apk".
        return "https://cdn.example/cms/prod/upload/lockscreen/" + pkgName + ".apk";
    }

    @Override
    protected void uninstallApp() {
        try {
            // Uninstalls the package on the current page through the system delete screen, using a
            // package URI such as "package:a.b"; exceptions are printed and otherwise ignored.
            int pos = slideView.getCurrentIndex();
            String pkgName = (String) packageNames.get(pos);
            Intent deleteIntent = new Intent(Intent.ACTION_DELETE);
            String packageURI = "package:" + pkgName;
            Uri uri = Uri.parse(packageURI);
            deleteIntent.setData(uri);
            startActivity(deleteIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // Both fields are replaced on each call, including the reload that follows a package
        // removal.
        currentPackage = PreferenceHelper.getCurrentLockScreen(getApplicationContext());
        packageNames = PackageHelper.getLockScreenPackages(this, false, true);
    }

    @Override
    protected void onPackageRemoved(Intent intent) {
        // For a package broadcast the data URI has the form "package:<name>", so
        // getSchemeSpecificPart yields the bare package name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && PackageHelper.isKnownLockScreen(getApplicationContext(), pkgName)) {
            loadData();
            // Views must be updated on the UI thread, so off it the refresh is posted as a
            // ReloadRunnable rather than run directly.
            if (DataLoadingHelper.isUiThread()) {
                refreshViews();
            } else {
                TaskExecutor.post(new ReloadRunnable(this));
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return inflater.inflate(R.layout.localmanager_lockscreen_detail_item_view,
                parent, false);
    }

    @Override
    protected void bindTitle(int position) {
        // The "more" entry shows a fixed title; a real package shows the name PackageHelper
        // resolves for it.
        if (getItemType(position) == 0) {
            titleView.setText(R.string.local_manage_lockscreen_more);
        } else {
            titleView.setVisibility(View.VISIBLE);
            String pkgName = (String) packageNames.get(position);
            String appName = PackageHelper.getLockScreenName(this, pkgName);
            titleView.setText(appName);
        }
    }

    @Override
    protected void bindPreviewButton(final int position) {
        // The preview button is hidden for the "more" entry and, for a package, enabled only when
        // PackageHelper reports preview support.
        if (getItemType(position) == 0) {
            previewButton.setVisibility(View.GONE);
        } else {
            previewButton.setVisibility(View.VISIBLE);
            String pkgName = (String) packageNames.get(position);
            if (PackageHelper.supportsPreview(this, pkgName)) {
                previewButton.setEnabled(true);
            } else {
                previewButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void bindSettingsButton(final int position) {
        // The settings button is hidden for the "more" entry, which has no package to configure.
        if (getItemType(position) == 0) {
            settingsButton.setVisibility(View.GONE);
        } else {
            settingsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
