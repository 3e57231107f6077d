/*
 * Handles the positive button of the drawer's delete confirmation. It closes the confirmation
 * dialog, shows an indeterminate progress dialog kept on the sliding view, and hands the removal
 * to a background DrawerDeleteTask, which reads the sliding item, shortcut and list stored in this
 * listener.
 */
package com.nd.hilauncherdev.drawer.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.List;

class DrawerDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Captured at construction and read later by DrawerDeleteTask on a background thread.
     */
    final DrawerSlidingView slidingView;
    final CommonSlidingItem info;
    final ShortcutInfo appInfo;
    final List list;

    DrawerDeleteConfirmListener(DrawerSlidingView drawerSlidingView, CommonSlidingItem commonSlidingItem, ShortcutInfo shortcutInfo,
            List items) {
        slidingView = drawerSlidingView;
        info = commonSlidingItem;
        appInfo = shortcutInfo;
        list = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The progress dialog lives on the sliding view and is built only once; later
        // confirmations reuse and re-show the same instance.
        if (slidingView.deleteProgressDialog == null) {
            slidingView.deleteProgressDialog = new ProgressDialog(slidingView.context);
            slidingView.deleteProgressDialog.setMessage(slidingView.context.getText(R.string.drawer_delete_dialog_message));
            slidingView.deleteProgressDialog.setIndeterminate(true);
        }
        slidingView.deleteProgressDialog.show();
        // Removal runs off the UI thread, and this method does not hide the progress dialog after
        // starting the task.
        ThreadUtil.runInBackground(new DrawerDeleteTask(this));
    }
}
