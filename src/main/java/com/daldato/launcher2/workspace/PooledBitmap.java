package com.daldato.launcher2.workspace;

import android.graphics.Bitmap;

/**
 * One slot of a BitmapPool. It counts as in use while its mark is from the pool's current or
 * previous generation.
 */
public class PooledBitmap {
    public Bitmap bitmap;
    private int tagGeneration;
    private Object tag;
    final BitmapPool pool;

    public PooledBitmap(BitmapPool pool) {
        this.pool = pool;
    }

    /**
     * Returns true if the tags match.
     */
    public boolean matches(Object childTag) {

        // The generation before 0 is taken as Integer.MAX_VALUE.
        int recentGen = pool.generation == 0 ? Integer.MAX_VALUE : pool.generation - 1;

        //tag is still valid.
        boolean valid = (tagGeneration == recentGen || tagGeneration == pool.generation);

        // Requires the very same tag object, compared by identity, as well as a recent mark.
        return this.tag == childTag && valid;
    }

    /**
     * Returns true if this view has been used recently.
     */
    public boolean isValid() {
        //We are never on generation 0.
        int recentGen = pool.generation == 0 ? Integer.MAX_VALUE : pool.generation - 1;

        //tag is still valid.
        boolean valid = (tagGeneration == recentGen || tagGeneration == pool.generation);
        return valid;
    }

    public void markUsed(Object tag) {
        this.tagGeneration = pool.generation;
        this.tag = tag;
    }
}
