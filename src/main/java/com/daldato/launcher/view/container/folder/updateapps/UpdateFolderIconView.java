/*
 * Shows a count from CountProvider as the title of this folder icon's item and redraws the view.
 * The count is recomputed when a model is applied or when refresh is called. While attached to a
 * window, the view registers updateReceiver for the update-count action and unregisters it on
 * detach. On click, after the superclass handling, an active updating state in UpdatePrefs is
 * cleared, the scheduler is rescheduled and the icon cache is emptied.
 */
package com.daldato.launcher.view.container.folder.updateapps;

import com.daldato.dxhome.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.launcher.exported.IconCache;
import com.daldato.launcher.exported.CountProvider;
import com.daldato.launcher.exported.UpdateScheduler;
import com.daldato.launcher.exported.UpdatePrefs;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.UpdateBroadcastHandler;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.view.container.folder.FolderIconView;
import com.daldato.library.events.EventSource;

public class UpdateFolderIconView extends FolderIconView implements View.OnClickListener {

    /**
     * Ending in && false makes this always false, so the log in updateCount never runs.
     */
    public static final boolean DEBUG = DebugConfig.DEBUG && false;

    private BroadcastHandler updateReceiver = new UpdateBroadcastHandler(this);

    /**
     * Inflated with no parent; the cast requires the layout's root view to be this class.
     */
    public static UpdateFolderIconView inflate4(Context context) {
        return (UpdateFolderIconView) LayoutInflater.from(context).inflate(
                R.layout.update_apps_folder_icon, null);
    }

    public UpdateFolderIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyModel(WidgetModel what) {
        super.applyModel(what);
        updateCount();
    }

    private void updateCount() {
        // Items carrying the 0x100 or 0x200 flag are left untouched
        if (folderInfo == null || (folderInfo.flags & 0x100) == 0x100
                || (folderInfo.flags & 0x200) == 0x200) {
            return;
        }

        ItemInfo updateApp = folderInfo;
        int count = CountProvider.getInstance(getContext()).getCount();
        if (DEBUG) {
            Log.d("UpdateFolderIcon", "new count " + count);
        }
        // Clears bits 8 to 15, then sets 0x2000: for example flags 0x1234 become 0x0034, then
        // 0x2034.
        updateApp.flags &= ~0xff00;
        updateApp.flags |= 0x2000;
        updateApp.title = String.valueOf(count);
        // Forces a redraw so the new title is shown.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the handler is registered only
        // while the view is attached.
        EventSource.register(updateReceiver, "com.daldato.launcher.action.UPDATE_COUNT_ACTION");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventSource.unregister(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (UpdatePrefs.isUpdating()) {
            UpdatePrefs.setUpdating(false);
            UpdateScheduler.getInstance().reschedule();
            IconCache.getInstance().clear();
        }
    }

    /**
     * Static entry point to recompute the count of a given view from outside the class.
     */
    public static void refresh(UpdateFolderIconView view) {
        view.updateCount();
    }
}
