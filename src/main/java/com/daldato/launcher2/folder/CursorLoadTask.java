package com.daldato.launcher2.folder;

import android.database.Cursor;
import android.os.AsyncTask;

import com.daldato.launcher2.Launcher;

import java.lang.ref.WeakReference;

/**
 * Runs a live folder's query off the main thread and binds the result on it. The folder is held
 * weakly, so a pending task does not keep it alive.
 */
public class CursorLoadTask extends AsyncTask {

    private final WeakReference folderRef;
    private LiveFolderInfo queryParams;

    @Override
    protected Object doInBackground(Object[] argv) {
        return queryCursor((LiveFolderInfo) argv[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        bindCursor((Cursor) result);
    }

    @Override
    protected void onCancelled(Object result) {
        bindCursor((Cursor) result);
    }

    CursorLoadTask(LiveFolder folder) {
        folderRef = new WeakReference(folder);
    }

    protected Cursor queryCursor(LiveFolderInfo... params) {
        Cursor cursor = null;

        try {
            final LiveFolder folder = (LiveFolder) folderRef.get();
            if (folder != null) {
                // Only the first parameter is used. It is kept so bindCursor can hand it to the
                // binder.
                queryParams = params[0];
                cursor = LiveFolderBinder.query(folder.launcher, queryParams);
            }
        } catch (Exception e) {
            // Ignore
        }

        return cursor;
    }

    protected void bindCursor(Cursor cursor) {
        if (!isCancelled()) {
            if (cursor != null) {
                final LiveFolder folder = (LiveFolder) folderRef.get();
                if (folder != null) {
                    final Launcher launcher = folder.launcher;
                    folder.bind(new LiveFolderBinder(launcher, queryParams, cursor));
                } else {
                    cursor.close();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
