package com.daldato.launcher.exported;

import android.view.View;
import android.graphics.Bitmap;

/**
 * One item of the launcher (app, shortcut, folder, widget): where it stands (container, screen,
 * cell), what it shows (model) and the view bound to it (holder).
 */
public class ItemInfo {

    /** The item's title must not be empty (folders the user names). */
    public static final int FLAG_NAME_REQUIRED = 0x1;
    /** The container of the items on the home screen's pages. */
    public static final long CONTAINER_DESKTOP = -100;

    public long id = -1;
    public String identifier;
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int flags;
    /** Place among the items of its folder. */
    public int sortOrder;
    public String title;
    public WidgetModel model;
    public BindableItem holder;
    private View view;

    private boolean opened;
    private Bitmap openedIcon;
    private Bitmap closedIcon;

    /** A new item standing where {@code from} stands, showing the same; it has no id and no view yet. */
    public static ItemInfo copyOf(ItemInfo from) {
        ItemInfo copy = new ItemInfo();
        copy.identifier = from.identifier;
        copy.container = from.container;
        copy.screen = from.screen;
        copy.cellX = from.cellX;
        copy.cellY = from.cellY;
        copy.flags = from.flags;
        copy.title = from.title;
        copy.model = from.model;
        return copy;
    }

    public boolean isNameRequired() {
        return (flags & FLAG_NAME_REQUIRED) != 0;
    }

    /** The folder's icon for the open or closed state, drawn from the default icon on first use unless {@code cachedOnly}. */
    public Bitmap getIconBitmap(boolean open, boolean cachedOnly) {
        Bitmap icon = open ? openedIcon : closedIcon;
        if (icon == null && !cachedOnly) {
            icon = FolderInfo.getDefaultIcon();
            if (open) {
                openedIcon = icon;
            } else {
                closedIcon = icon;
            }
        }
        return icon;
    }

    /** Forgets the drawn icons; the next getIconBitmap draws them again. */
    public void resetIcon() {
        openedIcon = null;
        closedIcon = null;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Marks the folder open or closed and, when {@code refresh}, has its view show it. */
    public void setOpened(boolean open, boolean refresh) {
        opened = open;
        if (refresh) {
            refreshIcon();
        }
    }

    public void refreshIcon() {
        if (holder != null) {
            holder.refresh();
        }
    }

    /** The view that shows the item. */
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
