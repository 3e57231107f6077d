/*
 * Applies background results to the uninstall screen on the thread this handler belongs to.
 * Message 1, sent by LoadAppsTask once the lists are built, creates both adapters, fills the count
 * and storage labels and attaches the list views. Message 2, sent when every app size is known,
 * marks sizes as ready and redraws both adapters. Message 2 uses the adapters that message 1
 * creates, so message 1 has to be handled first.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.SystemUtil;

class AppHandler extends Handler {
    final AppUninstallActivity activity;

    AppHandler(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any other what value falls through to default and is ignored.
        switch (msg.what) {
            case 1:
                // SortMenuClickListener does nothing until this flag is true.
                activity.listLoaded = true;
                activity.loadingView.setVisibility(View.GONE);
                activity.progressView.setVisibility(View.GONE);
                activity.systemAdapter = new AppListAdapter(activity.context);
                activity.systemAdapter.setApps(activity.systemApps);
                activity.userAdapter = new AppListAdapter(activity.context);
                activity.userAdapter.setApps(activity.userApps);
                activity.systemCountView.setText(String.format(
                        activity.context.getString(R.string.appmanager_software_hasinstalled),
                        activity.systemApps.size()));
                // Both space labels show the same SystemUtil.getStorageSize value, which Formatter
                // turns into readable units.
                activity.systemSpaceView.setText(String.format(
                        activity.context.getString(R.string.appmanager_software_space),
                        Formatter.formatFileSize(activity.context, SystemUtil.getStorageSize())));
                activity.userCountView.setText(String.format(
                        activity.context.getString(R.string.appmanager_software_hasinstalled),
                        activity.userApps.size()));
                activity.userSpaceView.setText(String.format(
                        activity.context.getString(R.string.appmanager_software_space),
                        Formatter.formatFileSize(activity.context, SystemUtil.getStorageSize())));
                activity.systemListView.setAdapter(activity.systemAdapter);
                activity.userListView.setAdapter(activity.userAdapter);
                break;
            case 2:
                // With this flag set, SortBySizeListener applies size order; before that it only
                // closes the menu.
                activity.sizeCalculated = true;
                // The lists go back into the adapters before the notify calls, so rows redraw with
                // the sizes PackageSizeObserver stored in each AppInfo.
                activity.systemAdapter.setApps(activity.systemApps);
                activity.userAdapter.setApps(activity.userApps);
                activity.systemAdapter.notifyDataSetChanged();
                activity.userAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
