/*
 * Shows a dialog listing every activity that handles ACTION_SET_WALLPAPER, sorted by display name,
 * minus packages and class names listed in a resource array. Unless launched from the launcher
 * menu, this app's own chooser activity name is added to that exclusion list. Picking a row
 * returns the chosen component's intent as RESULT_OK, and cancelling returns RESULT_CANCELED; both
 * then finish.
 */
package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick an activity that sets the wallpaper.
 */
public class WallpaperChooserActivity extends Activity implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    /**
     * The base intent: queried for matching activities and passed to ChooserItem.buildIntent when
     * a row is picked.
     */
    final Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
    private WallpaperChooserAdapter adapter;
    private String[] packageNames;
    private boolean fromLauncherMenu = false;
    AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageNames = getResources().getStringArray(R.array.dxhot3_pkg_name);
        fromLauncherMenu = getIntent().getBooleanExtra("from_launcher_menu",
                false);

        if (!fromLauncherMenu) {
            List<String> pkgNameList = new ArrayList<String>();
            for (String pkgName : packageNames) {
                pkgNameList.add(pkgName);
            }

            pkgNameList.add(getResources().getString(
                    R.string.dx_wallpaper_chooser_activity_name));

            // The new array is one slot larger to hold the appended name, so toArray fills it in
            // place.
            packageNames = new String[packageNames.length + 1];
            pkgNameList.toArray(packageNames);
        }

        List<ChooserItem> list = queryChooserItems();
        adapter = new WallpaperChooserAdapter(this, list);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dxhot3_chooser_wallpaper);
        dialogBuilder.setAdapter(adapter, this);
        dialogBuilder.setOnCancelListener(this);

        dialogBuilder.create().show();
    }

    protected List<ChooserItem> queryChooserItems() {
        List<ChooserItem> list = new ArrayList<ChooserItem>();
        if (wallpaperIntent != null) {
            addMatchingActivities(wallpaperIntent, list);
        }
        return list;
    }

    protected void addMatchingActivities(Intent intent, List<ChooserItem> list) {
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> entries = pm.queryIntentActivities(intent, 0);

        // Sorting happens before filtering, so the dialog keeps alphabetical order by label.
        Collections.sort(entries, new ResolveInfo.DisplayNameComparator(pm));
        for (int i = 0, n = entries.size(); i < n; i++) {
            final String packageName = entries.get(i).activityInfo.packageName;
            final String name = entries.get(i).activityInfo.name;

            // Entries without a package name are skipped.
            boolean use = null != packageName;

            // An entry is excluded when its package or class name matches any listed name. From
            // the launcher menu, the chooser activity name is also excluded when it belongs to
            // another package.
            if (null != packageName) {
                for (int j = 0; j < packageNames.length; j++) {
                    if (packageName.equals(packageNames[j])
                            || name.equals(packageNames[j])
                            || (fromLauncherMenu
                                    && name.equals(getResources()
                                            .getString(
                                                    R.string.dx_wallpaper_chooser_activity_name)) && !packageName
                                        .equals(getPackageName()))) {
                        use = false;
                        break;
                    }
                }
            }

            if (use) {
                final ResolveInfo entry = entries.get(i);
                list.add(new ChooserItem(this, pm, entry));
            }
        }
    }

    /**
     * Maps the dialog position to its adapter item and builds the result intent from
     * wallpaperIntent.
     */
    protected Intent getChosenIntent(int position) {
        final ChooserItem item = (ChooserItem) adapter.getItem(position);
        return item.buildIntent(wallpaperIntent);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setResult(RESULT_OK, getChosenIntent(which));
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Back or an outside touch cancels the dialog, which ends the activity with RESULT_CANCELED.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
