package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.util.LinkedList;

/**
 * Caption bitmaps shared by the views of old platforms (before API 10), which cannot afford a
 * bitmap per view. A view obtains a frame, draws into it, and releases it after drawing; the
 * frame released longest ago is the next one reclaimed.
 */
public class BubbleCache {
    private static final int FRAMES = 40;

    public static boolean initialized = false;
    public static Pool pool;

    public static synchronized void init(int width, int height, Context context) {
        pool = new Pool(Math.max(1, width), Math.max(1, height));
        initialized = true;
    }

    public static class Pool {
        private final LinkedList<BubbleFrame> frames = new LinkedList<BubbleFrame>();
        private final int width;
        private final int height;

        Pool(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public synchronized BubbleFrame obtain(View owner) {
            BubbleFrame frame = null;
            for (BubbleFrame f : frames) {
                if (!f.inUse) {
                    frame = f;
                    break;
                }
            }
            if (frame == null || (frame.owner != null && frames.size() < FRAMES)) {
                frame = new BubbleFrame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                frames.add(frame);
            }
            frame.bitmap.eraseColor(Color.TRANSPARENT);
            frame.owner = owner;
            frame.inUse = true;
            touch(frame);
            return frame;
        }

        /**
         * Called before the launcher draws a frame: every caption frame becomes reclaimable; a view
         * whose frame another view takes draws its caption again into a new one.
         */
        public synchronized void beforeDraw() {
            for (BubbleFrame f : frames) {
                f.inUse = false;
            }
        }

        synchronized void touch(BubbleFrame frame) {
            frames.remove(frame);
            frames.addLast(frame);
        }
    }
}
