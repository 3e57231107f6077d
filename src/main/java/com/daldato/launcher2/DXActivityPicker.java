/*
 * A dialog activity listing installed apps that are not already on the desktop, for picking
 * several at once. onCreate reads the launch extras, builds the list through loadItems and
 * fillItems, and shows it via setupAlert; if that throws, it uses a plain AlertDialog with the
 * same adapter, title and buttons. fillItems uses the launcher model's app list once it is loaded;
 * otherwise loadDesktopItems builds one from the hidden-list provider and a package manager query.
 * The static visible flag is false from onCreate until the activity pauses while finishing.
 */
package com.daldato.launcher2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.drawer.AppChangeTracker;
import com.daldato.launcher2.preference.DrawerHiddenListContract;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.AppNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DXActivityPicker extends AlertActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    /**
     * Shared across instances: cleared in onCreate and set again only in onPause when finishing.
     */
    public static boolean visible = true;

    Handler handler = new ActivityPickerHandler(this);

    ProgressDialog progressDialog;

    private Intent launchIntent;

    PickerAdapter adapter;

    private AlertDialog fallbackDialog;

    private AppChangeTracker drawerData;

    private boolean itemsLoaded = false;

    private IconCache model;

    boolean showMenu = false;

    /** Whether the picked apps go straight onto the desktop, and whether the batch is counted. */
    boolean directAdd;
    boolean batchAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = false;

        Intent intent = getIntent();
        // A missing or non-Intent EXTRA_INTENT falls back to a MAIN intent with the DEFAULT
        // category, so launchIntent is never null after this.
        Parcelable targetExtra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (targetExtra instanceof Intent) {
            launchIntent = (Intent)targetExtra;
        } else {
            launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        model = ((LauncherApplication)getApplicationContext()).getIconCache();
        drawerData = new AppChangeTracker(model);
        // Missing extras default to false for menu and to true for directAdd and batchAdd.
        showMenu = intent.getBooleanExtra("menu", false);
        directAdd = intent.getBooleanExtra("directAdd", true);
        batchAdd = intent.getBooleanExtra("batchAdd", true);
        AlertController.AlertParams p = mAlertParams;
        p.mOnCancelListener = this;
        p.mPositiveButtonText = getResources().getString(android.R.string.ok);
        p.mNegativeButtonText = getResources().getString(android.R.string.cancel);
        // Only the OK button gets a listener here.
        p.mPositiveButtonListener = new PickerProgressClickListener(this);
        if (intent.hasExtra(Intent.EXTRA_TITLE)) {
            p.mTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        } else {
            p.mTitle = getResources().getString(R.string.pref_add_shortcut_batch);
        }
        List items = loadItems();
        adapter = new PickerAdapter(this, items, showMenu, mAlert);
        p.mAdapter = adapter;
        try {
            setupAlert();
        } catch (Exception e) {
            // If setupAlert throws, a standard AlertDialog shows the same adapter, title and
            // buttons, and the adapter is told which dialog it now belongs to.
            fallbackDialog = new AlertDialog.Builder(this)
                    .setAdapter(adapter, null)
                    .setPositiveButton(android.R.string.ok, mAlertParams.mPositiveButtonListener)
                    .setNegativeButton(android.R.string.cancel, null).setTitle(mAlertParams.mTitle)
                    .create();
            fallbackDialog.setOnDismissListener(new PickerDismissListener(this));
            adapter.setDialog(fallbackDialog);
            fallbackDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            visible = true;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected List loadItems() {
        final ArrayList items = new ArrayList();
        if (launchIntent != null) {
            fillItems(launchIntent, items);
        }
        return items;
    }

    protected void fillItems(Intent intent, List items) {
        // The list passed in is emptied first, so refilling never duplicates entries.
        items.clear();
        PackageManager packageManager = getPackageManager();
        List apps;
        // Once the application's model has loaded, its app list is used and any tracker data from
        // an earlier fallback load is dropped.
        if (((LauncherApplication)getApplicationContext()).model.loaded) {
            apps = ((LauncherApplication)getApplicationContext()).model.getAllApps();
            if (drawerData != null && drawerData.size() > 0) {
                drawerData.clear();
            }
        } else {
            loadDesktopItems();
            apps = drawerData.items;
        }
        // Sorting by name happens on whichever list was chosen, before filtering, so the picker
        // lists apps in name order.
        Collections.sort(apps, new AppNameComparator(packageManager));
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            final AppInfo application = (AppInfo)apps.get(i);
            // Apps already on the desktop are left out; missing titles are loaded from the resolve
            // info before an item is built.
            if (application.inDesktop) {
                continue;
            }
            final CharSequence title = application.title;
            if (title == null && application.resolveInfo != null) {
                model.loadTitle(application, application.resolveInfo);
            }
            final PickerItem item = new PickerItem(this, packageManager, application);
            items.add(item);
        }
    }

    private void loadDesktopItems() {
        // Reuses the earlier result only when a load completed and the tracker still holds items.
        if (itemsLoaded && drawerData != null && drawerData.size() > 0) {
            return;
        }
        final HashMap<String, Integer> componentsInDesktop = new HashMap<String, Integer>();
        final HashMap<String, Integer> folderIdsInDesktop = new HashMap<String, Integer>();
        componentsInDesktop.clear();
        // The hidden-list rows mark desktop contents: itemType 0 records a folder id and 1 a
        // package/class pair, each keyed as a string.
        Cursor c = getContentResolver().query(DrawerHiddenListContract.CONTENT_URI, null, null, null, null);

        try {
            final int intentIndex = c.getColumnIndexOrThrow("folderid");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int packageNameIndex = c
                    .getColumnIndexOrThrow("packagename");
            final int classNameIndex = c
                    .getColumnIndexOrThrow("classname");
            while (c.moveToNext()) {
                try {
                    switch (c.getInt(itemTypeIndex)) {
                        case 0:
                            folderIdsInDesktop.put(c.getInt(intentIndex) + "", 0);
                            break;

                        case 1:
                            componentsInDesktop.put(c.getString(packageNameIndex) + "/"
                                    + c.getString(classNameIndex), 1);
                            break;
                    }
                } catch (Exception e) {
                    Log.w("DXTwoPart", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            c.close();
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = getPackageManager();
        drawerData.clear();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        int count;
        if (apps != null && (count = apps.size()) != 0) {
            for (int i = 0; i < count; i++) {
                ResolveInfo info = apps.get(i);
                AppInfo item = new AppInfo(info, model, 0L);
                // Ignored packages and this launcher's own activity lose their cached icon and are
                // not listed.
                if (DisplayUtils.isIgnoredPackage(item.componentName.getPackageName(), getApplicationContext())) {
                    model.removeIcon(item.componentName);
                } else if (item.componentName.getClassName().equals("com.daldato.launcher2.Launcher")) {
                    model.removeIcon(item.componentName);
                } else {
                    // An app counts as on the desktop when its exact component was recorded, or
                    // failing that when its folder id, other than -1, was recorded.
                    if (componentsInDesktop.containsKey(item.componentName.getPackageName() + "/"
                            + item.componentName.getClassName())) {
                        item.setInDesktop(true);
                    } else {
                        if (item.folderId != -1 && folderIdsInDesktop.containsKey(item.folderId + "")) {
                            item.setInDesktop(true);
                        }
                    }
                    drawerData.addItem(item);
                }
            }
            // The loaded flag is set only when the query returned at least one activity, so an
            // empty result is retried on the next call.
            itemsLoaded = true;
        }
    }
}
