/*
 * Handles the launcher's main-thread messages, each identified by its what code, and acts on the
 * owning Launcher's state. Codes 1004 to 1007 change the all-apps sort or layout, but only while
 * all-apps is open and the setting differs. They save the choice to the activity's private
 * preferences before redrawing the current all-apps view. Other codes kill the process when in the
 * background, apply a single theme item, refresh folders, restore the content view, pause DXHot
 * observers, or reload the workspace. Code 1015 reposts itself while the workspace is busy.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.WindowManager;

import com.daldato.launcher2.drawer.FolderItemsInfo;
import com.daldato.launcher2.dxhot.DXHotManager;
import com.daldato.launcher2.stat.UserBehaviourStats;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.LauncherUtils;

class LauncherHandler extends Handler {
    LauncherHandler(Launcher owner) {
        this.launcher = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1001 && msg.what == 1013) {
        }
        switch (msg.what) {
            case 1002:
                // The process is killed only when the launcher is not in the foreground; otherwise
                // the message is dropped.
                if (!launcher.isForeground()) {
                    Process.killProcess(Process.myPid());
                }
                break;
            case 1003:
                // msg.obj must be a String[] of at least three elements, passed in order to
                // changeSingleTheme.
                String[] datas = (String[]) msg.obj;
                launcher.changeSingleTheme(datas[0], datas[1], datas[2]);
                break;
            case 1004:
                if (launcher.mAllApps.getSortType() != 1
                                && launcher.mAllAppsState.isOpen) {
                    // commit writes synchronously, so the new sort and layout values are stored
                    // before showAllApps redraws the view.
                    SharedPreferences.Editor editor = launcher.getPreferences(
                                    Context.MODE_PRIVATE).edit();
                    // Changing the sort also resets the stored layout type to 1006, the same value
                    // message 1006 saves.
                    editor.putInt("allapp_sort_type", 1);
                    editor.putInt("allapp_layout_type",
                            1006);
                    editor.commit();
                    launcher.showAllApps(launcher.mAllAppsState
                                    .getCurrentView());
                    UserBehaviourStats.record(
                            124, "");
                }
                break;
            case 1005:
                if (launcher.mAllApps.getSortType() != 0
                                && launcher.mAllAppsState.isOpen) {
                    SharedPreferences.Editor editor = launcher.getPreferences(
                                    Context.MODE_PRIVATE).edit();
                    editor.putInt("allapp_sort_type", 0);
                    editor.putInt("allapp_layout_type",
                            1006);
                    editor.commit();
                    launcher.showAllApps(launcher.mAllAppsState
                                    .getCurrentView());
                    UserBehaviourStats.record(
                            125, "");
                }
                break;
            case 1006:
                // mListLayout is set even when all-apps is closed or already in this layout; only
                // the saved preference and the redraw depend on those checks.
                launcher.mListLayout = true;
                if (launcher.getAllAppsLayoutType() != 1006
                                && launcher.mAllAppsState.isOpen) {
                    SharedPreferences.Editor editor = launcher.getPreferences(
                                    Context.MODE_PRIVATE).edit();
                    editor.putInt("allapp_layout_type",
                            1006);
                    editor.commit();
                    launcher.showAllApps(launcher.mAllAppsState
                                    .getCurrentView());
                    launcher.onAllAppsLayoutChanged();
                }
                break;
            case 1007:
                launcher.mListLayout = false;
                if (launcher.getAllAppsLayoutType() != 1007
                                && launcher.mAllAppsState.isOpen) {
                    SharedPreferences.Editor editor = launcher.getPreferences(
                                    Context.MODE_PRIVATE).edit();
                    editor.putInt("allapp_layout_type",
                            1007);
                    editor.commit();
                    launcher.showAllApps(launcher.mAllAppsState
                                    .getCurrentView());
                    launcher.onAllAppsLayoutChanged();
                }
                break;
            case 1008:
                if (launcher.mAllAppsState.isOpen) {
                    launcher.showAllApps(launcher.mAllAppsState.getDefaultView());
                }
                break;
            case 1009:
                // msg.obj must be a FolderItemsInfo or the cast throws.
                FolderItemsInfo folder = (FolderItemsInfo) msg.obj;
                launcher.onFolderItemsChanged(folder);
                break;
            case 1010:
                if (launcher.mAllAppsState.isOpen) {
                    // The redraw is requested before setSortType stores msg.arg1, and unlike 1004
                    // and 1005 nothing is written to preferences.
                    launcher.showAllApps(launcher.mAllAppsState.getCurrentView());
                    launcher.mAllApps.setSortType(msg.arg1);
                }
                break;
            case 1012:
                // Guarded so nothing is set on a missing window or a destroyed launcher.
                if (launcher.getWindow() != null && !launcher.destroyed) {
                    launcher.setContentView(launcher.mContentView);
                    launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    launcher.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                break;
            case 1013:
                launcher.reloadWorkspace();
                break;
            case 1014:
                DXHotManager.getInstance(launcher.getApplicationContext())
                        .pauseObservers();
                // Pausing the observers and clearing the running flag happen together, so the
                // stored flag matches the paused state.
                AppPrefs.setDxHotRunning(launcher.getApplicationContext(), false);
                break;
            case 1015:
                // While mWorkspaceBusy is set, a new 1015 is queued 200 ms later, so the reload
                // waits for an idle workspace, polling every 200 ms.
                if (launcher.mWorkspaceBusy) {
                    launcher.mHandler.sendMessageDelayed(LauncherUtils
                            .obtainMessage(launcher.mHandler,
                                    1015,
                                    "HANDLE_TOKEN"), 200);
                } else {
                    // Drops any other queued 1015 so the workspace reloads once, not once per
                    // pending message.
                    launcher.mHandler.removeMessages(1015);
                    launcher.reloadWorkspace();
                }
                break;
            default:
                break;
        }
    }

    final Launcher launcher;
}
