/*
 * Shows a dialog listing the activities that handle ACTION_SET_WALLPAPER, sorted by display label,
 * after dropping entries whose package or class name appears in an exclusion list read from
 * resources. onCreate must build that list and read the from_launcher_menu flag before querying,
 * because collectActivities filters against both fields. Choosing a row returns RESULT_OK with an
 * intent built from the picked entry. Cancelling the dialog returns RESULT_CANCELED, and either
 * way the activity finishes.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WallpaperActivityItem;
import com.daldato.launcher.exported.WallpaperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperChooserActivity extends Activity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    final Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);

    private WallpaperAdapter adapter;

    private String[] packageNames;

    AlertDialog.Builder dialogBuilder;

    private boolean fromLauncherMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        packageNames = getResources().getStringArray(R.array.dxhot3_pkg_name);
        // When the extra is absent or false, the chooser's own activity name is added to the
        // exclusions so it is not listed; when true, the check in collectActivities handles it
        // instead.
        fromLauncherMenu = getIntent().getBooleanExtra("from_launcher_menu", false);
        if (!fromLauncherMenu) {
            List<String> list = new ArrayList<String>();
            for (String packageName : packageNames) {
                list.add(packageName);
            }
            // also exclude the chooser activity itself
            list.add(getResources().getString(R.string.dx_wallpaper_chooser_activity_name));
            // The new array is exactly the list's size, so toArray fills it in place; for example,
            // three resource names plus the chooser name give a length of four.
            packageNames = new String[packageNames.length + 1];
            list.toArray(packageNames);
        }
        List<WallpaperActivityItem> items = queryWallpaperActivities();
        adapter = new WallpaperAdapter(this, items);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dxhot3_chooser_wallpaper);
        dialogBuilder.setAdapter(adapter, this);
        dialogBuilder.setOnCancelListener(this);
        dialogBuilder.create().show();
    }

    protected List<WallpaperActivityItem> queryWallpaperActivities(){
        final List<WallpaperActivityItem> list = new ArrayList<WallpaperActivityItem>();
        if (wallpaperIntent != null) {
            collectActivities(wallpaperIntent, list);
        }
        return list;
    }

    protected void collectActivities(Intent intent, List<WallpaperActivityItem> list){
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // Sorting happens before filtering, so the surviving entries keep alphabetical label order
        // in the adapter.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));
        final int count = activities.size();

        for (int i = 0; i < count; i++) {
            final String packageName = activities.get(i).activityInfo.packageName;
            final String className = activities.get(i).activityInfo.name;
            boolean shouldAdd = false;
            // Entries with a null package name are never added.
            if (packageName != null) {
                shouldAdd = true;
                for (int j = 0; j < packageNames.length; j++) {
                    // An entry is dropped when its package or class name equals any exclusion
                    // entry. In launcher-menu mode only, it is also dropped when its class matches
                    // the chooser name but it comes from a package other than this app's.
                    if (packageName.equals(packageNames[j]) || className.equals(packageNames[j])
                            || (fromLauncherMenu && className
                                    .equals(getResources()
                                            .getString(
                                                    R.string.dx_wallpaper_chooser_activity_name)) && !packageName
                                    .equals(getPackageName()))) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) {
                    final ResolveInfo info = activities.get(i);
                    list.add(new WallpaperActivityItem(this, packageManager, info));
                }
            }
        }
    }

    protected Intent getIntentForItem(int item){
        // The dialog's which index is used directly as the adapter position, matching the order
        // built in queryWallpaperActivities.
        WallpaperActivityItem wai = (WallpaperActivityItem) adapter.getItem(item);
        Intent intent = wai.createIntent(wallpaperIntent);
        return intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Intent intent = getIntentForItem(which);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel(DialogInterface dialog){
        // A back press or outside touch ends the chooser with no result intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog){
        setResult(RESULT_CANCELED);
        finish();
    }
}
