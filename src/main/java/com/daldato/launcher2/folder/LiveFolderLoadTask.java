package com.daldato.launcher2.folder;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.LiveFolders;

import java.lang.ref.WeakReference;

/**
 * Queries a live folder's provider off the main thread and shows the rows in the folder. The
 * folder is held weakly, so a pending load does not keep it alive.
 */
class LiveFolderLoadTask extends AsyncTask<LiveFolderInfo, Void, Cursor> {

    private final WeakReference<LiveFolder> folderRef;

    LiveFolderLoadTask(LiveFolder folder) {
        folderRef = new WeakReference<LiveFolder>(folder);
    }

    @Override
    protected Cursor doInBackground(LiveFolderInfo... infos) {
        LiveFolder folder = folderRef.get();
        if (folder == null || infos[0].uri == null) {
            return null;
        }
        try {
            return folder.getContext().getContentResolver().query(infos[0].uri, null, null, null,
                    LiveFolders.NAME + " ASC");
        } catch (RuntimeException e) {
            // The provider is gone or refuses us: the folder stays empty.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        LiveFolder folder = folderRef.get();
        if (folder == null || isCancelled()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (cursor != null) {
            folder.setContentAdapter(new LiveFolderAdapter(folder.getContext(), cursor,
                    ((LiveFolderInfo) folder.getInfo()).displayMode == 2));
        }
    }

    @Override
    protected void onCancelled(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
