package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Title bitmaps of one size that widget titles draw into in turn, so that old devices keep a few
 * bitmaps instead of one a view. A free bitmap is lent; when none is free, a new one is made.
 */
public class TitleBitmapPool {

    public static volatile boolean initialized;
    public static TitleBitmapPool instance;

    private final int width;
    private final int height;
    private final ArrayList<TitleBitmapEntry> entries = new ArrayList<TitleBitmapEntry>();

    private TitleBitmapPool(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public static synchronized void init(int width, int height, Context context) {
        if (!initialized) {
            instance = new TitleBitmapPool(width, height);
            initialized = true;
        }
    }

    public synchronized TitleBitmapEntry obtain(Object view) {
        for (TitleBitmapEntry entry : entries) {
            if (entry.isOwnedBy(view)) {
                entry.lend(view);
                return entry;
            }
        }
        for (TitleBitmapEntry entry : entries) {
            if (entry.isFree()) {
                entry.lend(view);
                return entry;
            }
        }
        TitleBitmapEntry entry = new TitleBitmapEntry(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        entry.lend(view);
        entries.add(entry);
        return entry;
    }
}
