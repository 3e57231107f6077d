/*
 * A Folder whose contents are loaded by a CursorLoadTask that is started every time setInfo is
 * called; a task that is still running is cancelled first. bind installs a LiveFolderBinder as the
 * content adapter. create inflates a list or grid layout chosen by the folder's display mode. An
 * item click launches either the folder's base intent with the item id appended or the item's own
 * intent. Long clicks never start a drag, and close stops loading and cleans up the adapter.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.dxhome.R;

/**
 * A folder whose contents are loaded in the background whenever its info
 * is set.
 */
public class LiveFolder extends Folder {
    private AsyncTask loadTask;

    public LiveFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static LiveFolder create(Context context, FolderInfo2 folderInfo) {
        // For example, displayMode 2 picks live_folder_list, and any other mode picks
        // live_folder_grid.
        int resId = isListLayout2(folderInfo) ? R.layout.live_folder_list :
                R.layout.live_folder_grid;

        // The layout is inflated without a parent, and its root must be a LiveFolder for this cast
        // to succeed.
        return (LiveFolder) LayoutInflater.from(context).inflate(resId, null);
    }

    // Display mode 2 shows the folder as a list
    private static boolean isListLayout2(FolderInfo2 folderInfo) {
        // The cast requires the given info to be a LiveFolderInfo.
        return ((LiveFolderInfo) folderInfo).displayMode == 2;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every item view must carry a LiveFolderItemTag as its tag.
        final LiveFolderItemTag tag = (LiveFolderItemTag) view.getTag();

        if (tag.useBaseIntent) {
            final Intent baseIntent = ((LiveFolderInfo) info).baseIntent;
            if (baseIntent == null) return;

            final Intent intent = new Intent(baseIntent);
            final Uri data = baseIntent.getData();
            // When the base intent has no data, the click launches nothing.
            if (data != null) {
                // The tag id is appended as the last path segment; for example, id 42 adds the
                // segment "42" to the base data.
                intent.setData(data.buildUpon().appendPath(
                        Long.toString(tag.id)).build());
                launcher.startActivitySafely(intent, "(position=" + position + ", id=" + id + ")");
            }
        } else {
            if (tag.intent != null) {
                launcher.startActivitySafely(tag.intent, "(position=" + position + ", id=" + id + ")");
            }
        }
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning false means a long press never starts a drag here, unlike in Folder.
        return false;

    }

    @Override
    public void setInfo(FolderInfo2 folderInfo) {
        super.setInfo(folderInfo);

        // Only a task in the RUNNING state is cancelled; one that is still pending is left alone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        // The task that execute returns is kept, so a later setInfo or close can cancel it.
        loadTask = new CursorLoadTask(this).execute((LiveFolderInfo) folderInfo);
    }

    void bind(LiveFolderBinder binder) {
        setContentAdapter(binder);
    }

    @Override
    public void open() {
        super.open();
        requestFocus();
    }

    @Override
    public void close() {
        super.close();

        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // The adapter must be a LiveFolderBinder. Cleanup runs only when one has been bound.
        LiveFolderBinder adapter = (LiveFolderBinder) contentView.getAdapter();
        if (adapter != null) {
            adapter.cleanup();
        }
    }
}
