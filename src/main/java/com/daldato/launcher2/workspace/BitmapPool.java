/*
 * Keeps a reusable set of bitmaps of one size and config, so cell images need not be allocated
 * each time. init builds the shared instance once, sized from the launcher's screen and cell
 * counts, and moves it to generation 1. acquire hands out the first entry that is neither tagged
 * in the current generation nor in the previous one, and grows the list up to maxSize. Past
 * maxSize it returns a single overflow entry. PooledBitmap reads the pool's generation field to
 * judge validity, so calling nextGeneration is what lets older entries be handed out again.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.daldato.launcher2.Launcher;

import java.util.ArrayList;
import java.util.List;

public class BitmapPool {
    private List entries;

    public static boolean initialized = false;

    private int width;

    private int height;

    private Bitmap.Config config;

    private int maxSize;

    int generation = 0;
    private PooledBitmap overflowEntry;
    private Context context;
    public static BitmapPool instance;

    public BitmapPool(int width, int height, Bitmap.Config config, int initialSize, int maxSize, Context context) {
        this.width = width;
        this.height = height;
        this.config = config;
        this.maxSize = maxSize;
        this.context = context.getApplicationContext();
        entries = new ArrayList(initialSize);
        for (int i = 0; i < initialSize; i++) {
            PooledBitmap entry = new PooledBitmap(this);
            entry.bitmap = createBitmap();
            entries.add(entry);
        }

        // acquire returns this entry once the pool is full and never marks it used, so all such
        // callers share one bitmap.
        overflowEntry = new InvalidItemInfo(this);
        overflowEntry.bitmap = createBitmap();
    }

    public static void init(int width, int height, Context context) {
        if (!initialized) {
            // With 5 screens of 16 cells, the pool starts with (5+1)*16 = 96 bitmaps and may grow
            // to 5*2*16 = 160.
            int initialSize = (Launcher.screenCount + 1) * Launcher.cellsPerScreen;
            int allowedMaxSize = Launcher.screenCount * 2 * Launcher.cellsPerScreen;
            instance = new BitmapPool(width, height, Bitmap.Config.ARGB_8888, initialSize, allowedMaxSize, context);
            initialized = true;
            //Trigger onto the first generation.
            instance.nextGeneration();
        }
    }

    /**
     * Creates a single bitmap.
     */
    private Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Tags the bitmap with the display density, so drawing it does not rescale it.
        bitmap.setDensity(metrics.densityDpi);
        return bitmap;
    }

    /**
     * Returns the next available bitmap, marked as used by the given tag.
     */
    public PooledBitmap acquire(Object tag) {
        for (int i = 0; i < entries.size(); i++) {
            PooledBitmap entry = (PooledBitmap) entries.get(i);
            if (!entry.isValid()) {
                // A reused bitmap is cleared to transparent so pixels from its previous owner do
                // not show.
                entry.bitmap.eraseColor(0);
                entry.markUsed(tag);
                return entry;
            }

        }

        if (entries.size() < maxSize) {
            // We don't have too many, so expand
            PooledBitmap entry = new PooledBitmap(this);
            entry.bitmap = createBitmap();
            entries.add(entry);
            entry.markUsed(tag);
            return entry;
        } else {

            overflowEntry.bitmap.eraseColor(0);
            return overflowEntry;
        }
    }

    /**
     * Triggers us onto the next generation.
     */
    public void nextGeneration() {
        // Wraps to 1 instead of overflowing to a negative value, so after init the counter is
        // never left at 0.
        if (generation == Integer.MAX_VALUE) {
            generation = 0;
        }
        generation++;
    }
}
