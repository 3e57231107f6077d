package com.nd.hilauncherdev.launcher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.PandaWidgetInfo;
import com.nd.hilauncherdev.launcher.info.SpecialItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The launcher's model. Its static methods keep the favorites table (through LauncherProvider)
 * in step with the items placed on the home screen and the dock.
 */
public class LauncherModel extends BaseLauncherModel {

    public LauncherModel(Context context, LauncherSupport launcherSupport) {
        super(context, launcherSupport);
    }

    /** The table's uri; without notify, observers are not told of the change. */
    private static Uri favoritesUri(boolean notify) {
        Uri uri = BaseLauncherProvider.getContentUri();
        return notify ? uri : uri.buildUpon().appendQueryParameter("notify", "false").build();
    }

    private static Uri itemUri(long id) {
        return ContentUris.withAppendedId(BaseLauncherProvider.getContentUri(), id);
    }

    /** Stores the item as a new row and keeps the row's id in the item. */
    public static void addItemToDatabase(Context context, ItemInfo item, boolean notify) {
        ContentValues values = new ContentValues();
        item.fillContentValues(values);
        Uri result = context.getContentResolver().insert(favoritesUri(notify), values);
        if (result != null) {
            item.id = ContentUris.parseId(result);
        }
    }

    /** Writes the item's place, type, intent and title into its row. */
    public static void updateItem(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.fillContentValues(values);
        context.getContentResolver().update(itemUri(item.id), values, null, null);
    }

    /** Writes each of the items into its row. */
    public static void updateItemsInDb(Context context, ArrayList<? extends ItemInfo> items) {
        for (ItemInfo item : items) {
            updateItem(context, item);
        }
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        context.getContentResolver().delete(itemUri(item.id), null, null);
    }

    /** Removes the rows of the items kept in the folder. */
    public static void deleteFolderContents(Context context, FolderInfo folder) {
        context.getContentResolver().delete(BaseLauncherProvider.getContentUri(), "container=?",
                new String[] {String.valueOf(folder.id)});
    }

    /** Removes the folder's row and the rows of the items in it. */
    public static void deleteFolderFromDatabase(Context context, FolderInfo folder) {
        deleteFolderContents(context, folder);
        deleteItemFromDatabase(context, folder);
    }

    /**
     * Adds the dock's items of the given page to the list, each with its position in the dock
     * (the row's cellX) as its index; folders come with their contents.
     */
    public static void loadDockItems(Context context, int page, ArrayList<ItemInfo> items) {
        int first = items.size();
        readItems(context, "container=? AND screen=?",
                new String[] {String.valueOf(ItemInfo.CONTAINER_DOCKBAR), String.valueOf(page)}, items);
        for (int i = first; i < items.size(); i++) {
            items.get(i).index = items.get(i).cellX;
            if (items.get(i) instanceof FolderInfo) {
                readContents(context, (FolderInfo) items.get(i));
            }
        }
    }

    /**
     * Adds the home screen's items of every screen to the list; folders come with their contents.
     */
    public static void loadWorkspaceItems(Context context, ArrayList<ItemInfo> items) {
        readItems(context, "container=?", new String[] {String.valueOf(ItemInfo.CONTAINER_DESKTOP)}, items);
        for (ItemInfo item : items) {
            if (item instanceof FolderInfo) {
                readContents(context, (FolderInfo) item);
            }
        }
    }

    /** Adds the apps kept in the folder to its contents. */
    private static void readContents(Context context, FolderInfo folder) {
        ArrayList<ItemInfo> contents = new ArrayList<ItemInfo>();
        readItems(context, "container=?", new String[] {String.valueOf(folder.id)}, contents);
        for (ItemInfo child : contents) {
            if (child instanceof ShortcutInfo) {
                folder.contents.add((ShortcutInfo) child);
            }
        }
    }

    /**
     * The shortcut's stored picture: its icon type, the icon resource (package and name) and the
     * icon bitmap kept in the row, where the row has them.
     */
    static void readIcon(Cursor c, ShortcutInfo shortcut) {
        int typeIndex = c.getColumnIndex("iconType");
        if (typeIndex >= 0 && !c.isNull(typeIndex)) {
            shortcut.iconType = c.getInt(typeIndex);
        }
        int packageIndex = c.getColumnIndex("iconPackage");
        int resourceIndex = c.getColumnIndex("iconResource");
        if (packageIndex >= 0 && resourceIndex >= 0 && c.getString(resourceIndex) != null) {
            Intent.ShortcutIconResource resource = new Intent.ShortcutIconResource();
            resource.packageName = c.getString(packageIndex);
            resource.resourceName = c.getString(resourceIndex);
            shortcut.iconResource = resource;
        }
        int iconIndex = c.getColumnIndex("icon");
        if (iconIndex >= 0 && !c.isNull(iconIndex)) {
            byte[] data = c.getBlob(iconIndex);
            if (data != null && data.length > 0) {
                shortcut.iconBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
    }

    /** True when the row's iconPackage names another app: a panda widget that app provides. */
    private static boolean isOtherPackage(Context context, Cursor c) {
        String pkg = c.getString(c.getColumnIndexOrThrow("iconPackage"));
        return pkg != null && pkg.length() > 0 && !pkg.equals(context.getPackageName());
    }

    private static void readItems(Context context, String selection, String[] args, ArrayList<ItemInfo> items) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(BaseLauncherProvider.getContentUri(), null, selection, args, "screen, cellY, cellX");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                String title = c.getString(c.getColumnIndexOrThrow("title"));
                ItemInfo item;
                if (itemType == ItemInfo.ITEM_TYPE_FOLDER) {
                    FolderInfo folder = new FolderInfo();
                    folder.title = title;
                    folder.locked = FolderManager.getInstance().isLocked(c.getLong(c.getColumnIndexOrThrow("_id")), 1);
                    item = folder;
                } else if (itemType == PandaWidgetInfo.ITEM_TYPE_PANDA_WIDGET_PREVIEW
                        || (itemType == SpecialItemInfo.ITEM_TYPE_SPECIAL && isOtherPackage(context, c))) {
                    PandaWidgetInfo panda = new PandaWidgetInfo(c.getString(c.getColumnIndexOrThrow("iconPackage")),
                            c.getString(c.getColumnIndexOrThrow("iconResource")));
                    panda.itemType = itemType;
                    panda.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    panda.previewResId = c.getInt(c.getColumnIndexOrThrow("iconType"));
                    item = panda;
                } else if (itemType == SpecialItemInfo.ITEM_TYPE_SPECIAL) {
                    SpecialItemInfo special = new SpecialItemInfo();
                    special.layoutName = c.getString(c.getColumnIndexOrThrow("iconResource"));
                    item = special;
                } else if (itemType == 10086) {
                    DXWidgetItemInfo widget = new DXWidgetItemInfo();
                    widget.widgetId = widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    item = widget;
                } else if (itemType == ItemInfo.ITEM_TYPE_APPWIDGET) {
                    item = new WidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")), null);
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo(itemType);
                    shortcut.title = title;
                    shortcut.fromDatabase = true;
                    readIcon(c, shortcut);
                    item = shortcut;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                String intent = c.getString(c.getColumnIndexOrThrow("intent"));
                if (intent != null) {
                    try {
                        item.intent = Intent.parseUri(intent, 0);
                        if (itemType == ItemInfo.ITEM_TYPE_APPLICATION) { // an app's item: the component it starts
                            ((ShortcutInfo) item).componentName = item.intent.getComponent();
                        }
                    } catch (URISyntaxException e) {
                        continue;
                    }
                }
                items.add(item);
            }
        } finally {
            c.close();
        }
    }
}
