package com.daldato.launcher2.webapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldato.launcher.exported.TaskExecutor;
import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

import java.util.List;

/** Reads the app's bookmarks off the main thread and shows them in the list, title over address. */
class ReloadBookmarksRunnable implements Runnable {
    final WebAppMenuBookmarkFragment fragment;

    ReloadBookmarksRunnable(WebAppMenuBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        final Context context = fragment.activity;
        final List<BookmarkItem> bookmarks = BookmarkDao.getInstance(context).getBookmarks(fragment.appId);
        TaskExecutor.post(new Runnable() {
            public void run() {
                if (fragment.listView == null) {
                    return;
                }
                fragment.listView.setAdapter(new ArrayAdapter<BookmarkItem>(context,
                        android.R.layout.simple_list_item_2, android.R.id.text1, bookmarks) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        BookmarkItem item = getItem(position);
                        ((TextView) row.findViewById(android.R.id.text1)).setText(item.title);
                        ((TextView) row.findViewById(android.R.id.text2)).setText(item.url);
                        return row;
                    }
                });
            }
        });
    }
}
