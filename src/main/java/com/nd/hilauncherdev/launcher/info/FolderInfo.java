package com.nd.hilauncherdev.launcher.info;

import android.content.ContentValues;
import android.view.View;

import com.nd.hilauncherdev.launcher.IconTypedItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A folder: its title, its items in order, and whether it is locked.
 */
public class FolderInfo extends IconTypedItem {

    /** Told when the folder's items change. */
    public interface FolderListener {
        void onItemsChanged(FolderInfo info);
    }

    public CharSequence title;
    public final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
    public boolean locked;
    public boolean opened;
    private View openedView;
    private final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void addItem(ShortcutInfo item) {
        item.folderId = id;
        item.container = id;
        item.position = contents.size();
        contents.add(item);
        notifyChanged();
    }

    public void addItems(Collection<ShortcutInfo> items) {
        for (ShortcutInfo item : items) {
            item.folderId = id;
            item.container = id;
            item.position = contents.size();
            contents.add(item);
        }
        notifyChanged();
    }

    public void removeItem(ShortcutInfo item) {
        if (contents.remove(item)) {
            normalizeItems();
            notifyChanged();
        }
    }

    /** The icon the folder was opened from while it is open, else null. */
    public View getOpenedView() {
        return openedView;
    }

    public void setOpenedView(View view) {
        openedView = view;
    }

    public void clearContents() {
        contents.clear();
        notifyChanged();
    }

    /** Numbers the items' positions 0..n-1 in their current order. */
    public void normalizeItems() {
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).position = i;
        }
    }

    public int getItemCount() {
        return contents.size();
    }

    /** Items that are apps (not other shortcuts). */
    public int getAppCount() {
        int count = 0;
        for (ShortcutInfo item : contents) {
            if (item.itemType == ITEM_TYPE_APPLICATION) {
                count++;
            }
        }
        return count;
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (FolderListener listener : new ArrayList<FolderListener>(listeners)) {
            listener.onItemsChanged(this);
        }
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("title", title == null ? null : title.toString());
    }

    /** Drawn marked: something in the folder is new to the user (FolderManager keeps the mark). */
    public boolean highlighted;
}
