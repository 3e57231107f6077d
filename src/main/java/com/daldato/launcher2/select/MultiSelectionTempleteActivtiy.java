/*
 * Shows a multi-choice list dialog whose adapter, title and OK action are chosen by the integer
 * extra "extra_from": 1 edits the update ignore list, 2 the task-killer white list, 3 hidden apps,
 * 4 the apps of a new or existing folder, and 5 the folder for unusual apps. onStart reads the
 * intent into the fields, builds the adapter and fills the AlertActivity's alert params. onClick
 * then takes adapter.getSelectedItems() and writes the choice through AppPrefs, ThemePrefs or
 * LauncherModel according to the same source value. The source and folder fields are shared state
 * between the two, so onClick relies on onStart having run for the current intent.
 */
package com.daldato.launcher2.select;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.DrawerUserFolderInfo;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderSelectionAdapter;
import com.daldato.launcher2.folder.HideAppAdapter;
import com.daldato.launcher2.folder.unusual.UnusualFolderAdapter;
import com.daldato.launcher2.folder.update.IgnoreListAdapter;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.taskkiller.TaskKillerWhiteListAdapter;
import com.daldato.launcher2.theme.common.prefs.ThemePrefs;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionTempleteActivtiy extends AlertActivity implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    /**
     * Built in onStart for the current source and left null for an unknown source; onClick reads
     * the user's selection from it.
     */
    private SelectionAdapter adapter;
    /**
     * Static and set in onCreate from resources; readIntentExtras falls back to it when no folder
     * title is found.
     */
    private static String defaultFolderTitle;

    /**
     * Value of the "extra_from" extra; 0, the default, matches no case, so the dialog gets no
     * adapter and OK does nothing.
     */
    private int source = 0;

    /**
     * In onClick's case 4, -1 means a new folder is to be created; readIntentExtras treats any
     * value above 0 as an existing folder.
     */
    int folderId = -1;

    String folderTitle = null;

    private String appTitle = null;

    /**
     * Read from the intent only when folderId is not above 0, and passed with appTitle to
     * FolderSelectionAdapter.
     */
    ComponentName appComponent;

    // -300 marks a drawer folder
    int folderContainer = -300;

    /**
     * Application-wide model fetched in onCreate; onClick uses it to store hidden apps and folder
     * contents.
     */
    LauncherModel launcherModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        defaultFolderTitle = getString(R.string.default_folder_title);
        launcherModel = ((LauncherApplication) getApplication())
                .getModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        readIntentExtras(getIntent());

        String title = null;
        // Reset so an unknown source does not keep the adapter from an earlier start.
        adapter = null;
        switch (source) {
            case 1: {
                adapter = new IgnoreListAdapter(getApplicationContext());
                title = getString(R.string.pref_update_ignore_list_title);
                break;
            }
            case 3: {
                adapter = new HideAppAdapter(getApplicationContext());
                title = getResources().getString(R.string.menu_hide_app);
                break;
            }
            case 2: {
                adapter = new TaskKillerWhiteListAdapter(getApplicationContext());
                title = getString(R.string.pref_taskkiller_white_list_title);
                break;
            }
            case 4: {
                // Case 4 hands the folder or app fields from readIntentExtras to the adapter; the
                // dialog title is the folder title, which readIntentExtras never leaves null.
                adapter = new FolderSelectionAdapter(getApplicationContext(),
                        folderId, folderTitle, folderContainer, appComponent,
                        appTitle);

                title = folderTitle;
                break;
            }
            case 5: {
                adapter = new UnusualFolderAdapter(getApplicationContext());
                title = getResources().getString(
                        R.string.create_unusual_folder_select_title);
                break;
            }
            default:
                break;
        }

        // The positive button calls onClick on this activity; the negative button has no listener
        // here, and cancelling goes to onCancel, which finishes.
        final AlertController.AlertParams p = mAlertParams;
        p.mTitle = title;
        p.mPositiveButtonText = getString(android.R.string.ok);
        p.mPositiveButtonListener = this;
        p.mNegativeButtonText = getString(android.R.string.cancel);
        p.mAdapter = adapter;
        p.mOnCancelListener = this;

        try {
            // If setupAlert throws, a plain AlertDialog with the same adapter, title and buttons
            // is shown instead, and its dismissal goes to SelectionDismissListener rather than
            // onCancel.
            setupAlert();
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(this).setAdapter(adapter, null)
                    .setPositiveButton(android.R.string.ok,
                            p.mPositiveButtonListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setTitle(p.mTitle).create();

            dialog.setOnDismissListener(new SelectionDismissListener(this));

            dialog.show();
        }

    }

    private void readIntentExtras(Intent intent) {
        // A missing "extra_from" yields 0, which neither onStart nor onClick handles.
        source = intent.getIntExtra("extra_from", 0);

        folderId = intent.getIntExtra("folder_id", -1);
        folderContainer = intent.getIntExtra("folder_container",
                -300);

        // A positive id means an existing folder: a drawer folder (container -300) takes its title
        // from the intent, any other reads it from LauncherModel. Otherwise the dialog serves an
        // app, named by its component and title.
        if (folderId > 0) {
            if (folderContainer == -300) {
                folderTitle = intent.getStringExtra("folder_title");
            } else {
                folderTitle = LauncherModel.getFolderTitle(
                        getApplicationContext(), folderId, folderContainer);
            }
        } else {
            appComponent = intent.getParcelableExtra("app_info");
            appTitle = intent.getStringExtra("app_title");
        }

        // Covers a missing intent title, a null from getFolderTitle and the app case, so
        // folderTitle is never null after this method.
        if (folderTitle == null) {
            folderTitle = defaultFolderTitle;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (source) {
            case 1: {
                // Stores the chosen items as the update ignore list and then asks UpdateManager to
                // refresh.
                ArrayList selectedList = adapter.getSelectedItems();
                AppPrefs.saveUpdateIgnoreList(getApplicationContext(),
                        selectedList);
                UpdateManager
                        .getInstance(getApplicationContext())
                        .refresh();
                break;
            }
            case 3: {
                ArrayList<AppInfo> selected = (ArrayList<AppInfo>) adapter
                        .getSelectedItems();
                launcherModel.reloadHiddenApps();
                launcherModel.refreshDrawer();
                LauncherModel.saveHiddenApps(getApplicationContext(), selected);

                UpdateManager
                        .getInstance(getApplicationContext())
                        .refresh();

                break;
            }
            case 2: {
                List<ApplicationInfo> selected = (List<ApplicationInfo>) adapter
                        .getSelectedItems();
                // Select-all is recorded when every row is chosen, e.g. 12 of 12 rows;
                // AppPrefs.commit then writes it.
                AppPrefs.setTaskKillerSelectAll(LauncherApplication.instance,
                        (selected.size() == adapter.getCount()));
                AppPrefs.commit();

                StringBuilder sb = new StringBuilder();
                for (ApplicationInfo info : selected) {
                    sb.append(info.packageName).append("@");
                }
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                ThemePrefs.putString(this, "app_haven_of_taskkiller_list",
                        sb.toString());
                break;
            }
            case 4: {
                ArrayList<AppInfo> selectedApps = (ArrayList<AppInfo>) adapter
                        .getSelectedItems();
                // A new drawer folder is added with the selected apps; a new workspace folder
                // takes its id and title from Launcher.folderPicker before the title is stored and
                // the apps are bound.
                if (folderId == -1) {
                    if (folderContainer == -300) {
                        final DrawerUserFolderInfo folderInfo = new DrawerUserFolderInfo();
                        folderInfo.title = folderTitle;
                        launcherModel.addDrawerFolder(folderInfo,
                                selectedApps);
                    } else {
                        FolderInfo folderInfo = null;
                        folderInfo = Launcher.folderPicker.pickFolder(true);
                        if (folderInfo != null) {
                            this.folderId = (int) folderInfo.id;
                            this.folderTitle = folderInfo.title.toString();
                        }

                        LauncherModel.updateWorkspaceTitle(this, folderId,
                                folderTitle);
                        launcherModel
                                .notifyItemsBound(folderId, selectedApps,
                                        folderTitle);
                    }
                } else {
                    // For an existing folder the title is written back first and the contents
                    // replaced afterwards, through notifyFolderItemsChanged for the drawer and
                    // notifyItemsBound for the workspace.
                    if (folderContainer == -300) {
                        // Update an existing folder name.
                        LauncherModel.updateDrawerTitle(this, folderId,
                                folderTitle);
                    } else {
                        LauncherModel.updateWorkspaceTitle(this, folderId,
                                folderTitle);

                    }

                    if (folderContainer == -300) {
                        launcherModel.notifyFolderItemsChanged(
                                folderId, selectedApps, folderTitle);
                    } else {
                        launcherModel.notifyItemsBound(folderId,
                                selectedApps, folderTitle);
                    }
                }

                // Only drawer folders need the drawer redrawn.
                if (folderContainer == -300)
                    launcherModel.refreshDrawer();

                break;
            }
            case 5: {
                // The unusual-apps folder is looked up by its title, then by the alternate title;
                // the apps go into it when it exists with a positive id, otherwise a new drawer
                // folder with the first title is created for them.
                String title = getResources().getString(R.string.default_drawer_userfolder_useless);
                ArrayList<AppInfo> selectedApps = (ArrayList<AppInfo>) adapter
                        .getSelectedItems();
                DrawerUserFolderInfo folderInfo = launcherModel.findDrawerFolderByTitle(title);
                if (folderInfo == null) {//按备用标题再查找
                    String anti_title = getResources().getString(R.string.default_drawer_userfolder_useless_anti);
                    folderInfo = launcherModel.findDrawerFolderByTitle(anti_title);
                }

                if (null != folderInfo && folderInfo.id > 0) {
                    String folderTitle = folderInfo.title == null ? "" : folderInfo.title.toString();
                    launcherModel.notifyFolderItemsChanged(
                            (int)folderInfo.id, selectedApps, folderTitle);
                    /**
                     * 如果是隐藏文件，则，应将这些文件置为隐藏状态
                     */
                    if (folderInfo.isHidden() && null != selectedApps) {
                        // The flag is set on the AppInfo objects the adapter returned, after which
                        // the model reloads its hidden apps and redraws the drawer.
                        int count = selectedApps.size();
                        for (int i = 0; i < count; i++) {
                            selectedApps.get(i).hidden = true;
                        }
                        launcherModel.reloadHiddenApps();
                        launcherModel.refreshDrawer();
                    }
                } else {
                    //否则生成新文件夹
                    final DrawerUserFolderInfo uselessFolderInfo = new DrawerUserFolderInfo();
                    uselessFolderInfo.title = getResources().getString(R.string.default_drawer_userfolder_useless);
                    launcherModel.addDrawerFolder(uselessFolderInfo,
                            selectedApps);
                }
                // Recorded in every branch of case 5, whether the folder was found or created.
                AppPrefs.markUnusualFolderHandled(getApplicationContext());

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or cancel closes the activity without saving any selection.
        finish();
    }

}
