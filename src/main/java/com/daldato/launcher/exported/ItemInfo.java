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
    /** The item is hidden (in a hide folder). The low 8 bits of flags hold the item's state. */
    public static final int FLAG_HIDDEN = 0x10000;
    /** The item is a preview shown in a folder, not stored in it. */
    public static final int FLAG_PREVIEW = 0x20000;
    /** The folder shows all its items, hidden ones too. */
    public static final int FLAG_SHOW_HIDDEN = 0x40000;
    /** The container of the items on the home screen's pages. */
    public static final String CONTAINER_DESKTOP = "workspace";

    /** Page by page, then row by row, then column by column. */
    public static final java.util.Comparator<ItemInfo> positionComparator = new java.util.Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            if (a.screen != b.screen) {
                return a.screen < b.screen ? -1 : 1;
            }
            if (a.cellY != b.cellY) {
                return a.cellY < b.cellY ? -1 : 1;
            }
            return a.cellX < b.cellX ? -1 : (a.cellX == b.cellX ? 0 : 1);
        }
    };

    private static long lastId;

    public long id = -1;
    public String identifier;
    /** The container's name ("workspace", "drawer", ...) or, in a folder, the folder's id. */
    public String container;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int flags;
    /** Place among the items of its folder. */
    public int sortOrder;
    public String title;
    public WidgetModel model;
    public BindableItem holder;
    /** Cells the item spans. */
    public int spanX = 1;
    public int spanY = 1;
    /** The id of the model it shows. */
    public long itemInfoId = -1;
    /** The title the user gave the item, else null. */
    public String customTitle;
    /** The item shown in a folder as a preview of its source, else null. */
    public ItemInfo previewItem;
    /** Changed since it was stored. */
    private boolean dirty;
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
        copy.spanX = from.spanX;
        copy.spanY = from.spanY;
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


    /** A new id, past every id handed out before. */
    public void generateId() {
        synchronized (ItemInfo.class) {
            lastId = Math.max(lastId + 1, System.currentTimeMillis());
            id = lastId;
        }
    }

    /** Takes the other's place, span, title and model (not its id or view). */
    public void copyFrom(ItemInfo other) {
        identifier = other.identifier;
        container = other.container;
        screen = other.screen;
        cellX = other.cellX;
        cellY = other.cellY;
        spanX = other.spanX;
        spanY = other.spanY;
        flags = other.flags;
        title = other.title;
        model = other.model;
        itemInfoId = other.itemInfoId;
    }

    /** As {@link #copyFrom}, placed at the index-th cell of that page in a grid of that many columns. */
    public void copyToLocation(ItemInfo other, int screen, int index, int columns, String container) {
        copyFrom(other);
        this.screen = screen;
        this.container = container;
        if (columns > 0) {
            cellX = index % columns;
            cellY = index / columns;
        }
    }

    /** The item's title (and model) in the given view when it is an icon view, else in a new one. */
    public View createView(android.content.Context context, View reuse) {
        com.daldato.launcher.view.item.BubbleTextView v =
                reuse instanceof com.daldato.launcher.view.item.BubbleTextView
                        ? (com.daldato.launcher.view.item.BubbleTextView) reuse
                        : new com.daldato.launcher.view.item.BubbleTextView(context);
        if (model != null) {
            v.applyModel(model);
        }
        if (title != null) {
            v.setText(title);
        }
        v.setTag(this);
        view = v;
        return v;
    }

    /** Shows or hides the item; a hidden item keeps its place and model. */
    public void setVisible(boolean visible) {
        if (visible) {
            flags &= ~FLAG_HIDDEN;
        } else {
            flags |= FLAG_HIDDEN;
        }
    }

    public String getContainerId() {
        return container;
    }

    public boolean isOnDesktop() {
        return CONTAINER_DESKTOP.equals(container);
    }

    public boolean isInDock() {
        return "workspace_dockbar".equals(container) || "drawer_dockbar".equals(container);
    }

    public boolean isInDrawer() {
        return "drawer".equals(container);
    }

    /** In a folder or the drawer: not on the home screen or in a dock. */
    public boolean isInContainer() {
        return container != null && !isOnDesktop() && !isInDock();
    }

    public boolean isShortcut() {
        return model != null && model.isShortcut();
    }

    /** A widget: its model says so. */
    public boolean isWidget() {
        return model != null && "widget".equals(model.kind);
    }

    /** Clicks on the item's view go to the listener. */
    public void setClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public boolean isHidden() {
        return (flags & FLAG_HIDDEN) != 0;
    }

    public boolean isPreviewItem() {
        return (flags & FLAG_PREVIEW) != 0;
    }

    public ItemInfo getPreviewItem() {
        return previewItem;
    }

    /** The source whose previews the folder shows: its identifier. */
    public String getPreviewSource() {
        return identifier;
    }

    /** A folder that keeps the user's hidden apps. */
    public boolean isHideFolder() {
        return model != null && "hide_folder".equals(model.kind);
    }

    /** A folder that gathers message folders. */
    public boolean isAggregateFolder() {
        return model != null && ("aggregate_folder".equals(model.kind) || "message_folder".equals(model.kind));
    }

    public boolean isMessageFolder() {
        return model != null && "message_folder".equals(model.kind);
    }

    /** A folder taking more than one cell. */
    public boolean isLargeFolder() {
        return spanX > 1 || spanY > 1;
    }

    /** Whether the folder leaves its hidden items out. */
    public boolean shouldFilterItems() {
        return (flags & FLAG_SHOW_HIDDEN) == 0;
    }

    /** A shortcut added to a folder is announced. */
    public boolean shouldNotifyAdd() {
        return model != null && model.isShortcut();
    }

    /** A shortcut moved into a folder of the drawer is announced. */
    public boolean shouldNotifyMove() {
        return model != null && model.isShortcut();
    }

    /** Whether moves into this folder are announced: it stands in the drawer. */
    public boolean allowsMoveNotice() {
        return "drawer".equals(container);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** About to be stored as a new item: it gets a new id when added. */
    public void prepareForInsert() {
        id = -1;
        dirty = true;
    }

    /** The folder's children changed: its icon is drawn again. */
    public void refreshChildren() {
        resetIcon();
        refreshIcon();
    }

    /** The quick-settings menu's rows: which actions the item offers. */
    public boolean isFolder() {
        return model != null && model.isFolder();
    }

    /** A folder the launcher keeps (hidden apps, recent, messages), not one the user made. */
    public boolean isSystemFolder() {
        return isFolder() && !model.userCreated;
    }

    /** Apps are added into a folder the user made. */
    public boolean canAddToFolder() {
        return isFolder() && !isSystemFolder();
    }

    public boolean canChangeIcon() {
        return model != null && !isFolder() && !isWidget();
    }

    public boolean canRename() {
        return model != null && !isWidget() && !isSystemFolder();
    }

    /** A widget is resized. */
    public boolean canZoom() {
        return isWidget();
    }

    public boolean canUninstall() {
        return model != null && model.isApp();
    }

    /** Items of the drawer are hidden or uninstalled, not deleted. */
    public boolean canDelete() {
        return model != null && !isInDrawer();
    }

    public boolean canShowDetail() {
        return model != null && model.isApp();
    }

    /** Only an app of the drawer goes into the hidden apps' folder. */
    public boolean canHide() {
        return isInDrawer() && model != null && model.isApp();
    }
}
