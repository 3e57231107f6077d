package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.LauncherContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads another home app's desktop through its favorites provider ("content://<package>.settings/
 * favorites", as Android's launchers serve it) and puts its apps and shortcuts into this
 * launcher's favorites, in the same places.
 */
abstract class LauncherDeskSource implements MoveDeskDataSource {

    /** The desktop container of a favorites row (others are the dock and folders). */
    private static final int CONTAINER_DESKTOP = -100;

    final Context context;
    HomeItem home;
    final Map<Integer, List<MoveDeskItemData>> screens = new HashMap<Integer, List<MoveDeskItemData>>();
    int columns = 4;
    int rows = 4;

    LauncherDeskSource(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(HomeItem home) {
        this.home = home;
    }

    @Override
    public void perform() throws Exception {
        screens.clear();
        Uri uri = Uri.parse("content://" + home.packageName + ".settings/favorites");
        Cursor c = context.getContentResolver().query(uri, null, "container=?",
                new String[]{String.valueOf(CONTAINER_DESKTOP)}, "screen ASC");
        if (c == null) {
            throw new IllegalStateException("no desktop in " + home.packageName);
        }
        Map<Integer, Integer> screenIndex = new HashMap<Integer, Integer>();
        try {
            while (c.moveToNext()) {
                MoveDeskItemData item = MoveDeskItemData.fromCursor(c);
                Integer index = screenIndex.get(item.getScreen());
                if (index == null) {
                    index = screenIndex.size();
                    screenIndex.put(item.getScreen(), index);
                    screens.put(index, new ArrayList<MoveDeskItemData>());
                }
                screens.get(index).add(item);
                columns = Math.max(columns, item.getCellX() + item.getCellHSpan());
                rows = Math.max(rows, item.getCellY() + item.getCellVSpan());
            }
        } finally {
            c.close();
        }
        if (screens.isEmpty()) {
            throw new IllegalStateException("empty desktop in " + home.packageName);
        }
    }

    @Override
    public Map getScreens() {
        return screens;
    }

    @Override
    public Map getPrimaryItems() {
        return screens;
    }

    @Override
    public Map getSecondaryItems() {
        return screens;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public int getRows() {
        return rows;
    }

    /** Apps and shortcuts come over; folders and widgets, which can't be rebuilt here, stay behind. */
    @Override
    public void importInto(int mainScreen) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Uri favorites = LauncherContent.getFavoritesUri();
        resolver.delete(favorites, "container=?", new String[]{String.valueOf(CONTAINER_DESKTOP)});
        for (Map.Entry<Integer, List<MoveDeskItemData>> screen : screens.entrySet()) {
            for (MoveDeskItemData item : screen.getValue()) {
                if (item.getItemType() != 0 && item.getItemType() != 1) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("title", item.getTitle());
                values.put("intent", item.getIntentUri());
                values.put("container", CONTAINER_DESKTOP);
                values.put("screen", screen.getKey());
                values.put("cellX", item.getCellX());
                values.put("cellY", item.getCellY());
                values.put("spanX", item.getCellHSpan());
                values.put("spanY", item.getCellVSpan());
                values.put("itemType", item.getItemType());
                resolver.insert(favorites, values);
            }
        }
        if (mainScreen >= 0) {
            LauncherPrefs.getInstance().setDefaultScreen(mainScreen);
        }
    }

    @Override
    public void complete() {
        screens.clear();
    }
}
