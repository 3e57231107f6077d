package com.nd.hilauncherdev.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;

/** Widget previews on the home screen: the default layout's preview items. */
public final class WidgetPreviewHelper {

    private WidgetPreviewHelper() {
    }

    /**
     * Stores a default-layout preview row (its cell already in values): the launcher's own item
     * whose name the layout entry gives at index 9.
     */
    public static long addPreview(Context context, SQLiteDatabase db, ContentValues values, TypedArray array) {
        return CustomItemHelper.insertItem(db, values, array.getString(9));
    }
}
