/*
 * Lists the current web app's bookmarks in a ListView, which is reloaded by running
 * ReloadBookmarksRunnable on TaskExecutor, and offers edit and delete from a long-press context
 * menu. Tapping a row returns its URL as the host activity's OK result and finishes the host.
 * Editing opens WebAppAddBookmarkPage and sets pendingRefresh, so the list reloads on the next
 * onResume. Deleting first asks for confirmation in a dialog. The host must be a
 * WebAppMenuActivity, because onCreateView casts to it for the app id.
 */
package com.daldato.launcher2.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

public class WebAppMenuBookmarkFragment extends Fragment implements OnCreateContextMenuListener,
        OnItemClickListener {

    private View bookmarksView;

    ListView listView;

    Activity activity;

    String appId;

    /**
     * Set when the bookmark editor is launched; onResume reloads the list whenever it is true.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // The cast requires the host to be WebAppMenuActivity. The app id is forwarded to the
        // bookmark editor.
        appId = ((WebAppMenuActivity) activity).getAppId();

        bookmarksView = LayoutInflater.from(activity).inflate(R.layout.web_app_menu_bookmarks,
                null, false);

        listView = (ListView) bookmarksView.findViewById(android.R.id.list);
        // The empty view is shown while the adapter has no items, both before the first load
        // finishes and when there are no bookmarks.
        listView.setEmptyView(bookmarksView.findViewById(R.id.list_empty));
        // Registering the list makes a long press on a row open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(listView);
        reloadBookmarks();
        return bookmarksView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            reloadBookmarks();
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        activity.getMenuInflater().inflate(R.menu.web_app_bookmark_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
        // Without adapter info there is no row to act on, so the item is consumed and nothing
        // happens.
        if (menuInfo == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.edit_context_menu_id:
                editBookmark(menuInfo.position);
                return true;
            case R.id.delete_context_menu_id:
                confirmDeleteBookmark(menuInfo.position);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void editBookmark(int position) {
        if (position >= 0) {
            BookmarkItem entry = getBookmark(position);
            if (entry != null) {
                Bundle data = new Bundle();
                data.putString("title", entry.title);
                data.putString("url", entry.url);
                data.putString("appid", appId);

                Intent intent = new Intent(activity, WebAppAddBookmarkPage.class);
                intent.putExtra("bookmark", data);
                // This class has no onActivityResult, so the refresh after editing comes from
                // pendingRefresh in onResume.
                startActivityForResult(intent, 200);
                pendingRefresh = true;
            }
        }

    }

    /**
     * The delete itself waits for the positive button: its listener receives this fragment and the
     * row position.
     */
    private void confirmDeleteBookmark(final int position) {
        new AlertDialog.Builder(activity).setTitle(R.string.web_app_delete_confirm_title)
                .setMessage(R.string.web_app_delete_confirm_msg)
                .setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this, position))
                .setNegativeButton(android.R.string.no, new CancelDeleteListener(this)).show();
    }

    void deleteBookmark(int position) {
        if (position >= 0) {
            BookmarkItem entry = getBookmark(position);
            if (entry != null) {
                BookmarkDao dao = BookmarkDao.getInstance(activity);
                // The row is deleted by its database id, not by list position, and the list is
                // then reloaded in the background.
                dao.deleteBookmark(entry.id);
                reloadBookmarks();
            }
        }
    }

    public BookmarkItem getBookmark(int position) {
        // The position goes straight to the adapter. The method returns null only when the view
        // has not been created.
        return listView == null ? null : (BookmarkItem) listView.getAdapter().getItem(position);
    }

    private void reloadBookmarks() {
        TaskExecutor.execute(new ReloadBookmarksRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tapped row's URL is returned to the caller in the "url" extra.
        intent.putExtra("url", getBookmark(position).url);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
