package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;

/**
 * The pictures drawn over an app icon while its download runs (background, ring, pause sign,
 * progress thumb) and over a recommended app (mask and mark). Each is decoded once and kept.
 */
public class WatermarkManager {

    private static final WatermarkManager instance = new WatermarkManager();

    private Bitmap background;
    private Bitmap ringOverlay;
    private Bitmap pauseOverlay;
    private Bitmap progressThumb;
    private Bitmap mask;
    private Bitmap mark;

    public static WatermarkManager getInstance() {
        return instance;
    }

    private static Bitmap decode(Context context, int resId) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
        return b != null ? b : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public synchronized Bitmap getBackground(Context context) {
        if (background == null)
            background = decode(context, R.drawable.app_download_bg);
        return background;
    }

    public synchronized Bitmap getRingOverlay(Context context) {
        if (ringOverlay == null)
            ringOverlay = decode(context, R.drawable.drawer_app_update_downloading);
        return ringOverlay;
    }

    public synchronized Bitmap getPauseOverlay(Context context) {
        if (pauseOverlay == null)
            pauseOverlay = decode(context, R.drawable.drawer_app_update_pause);
        return pauseOverlay;
    }

    public synchronized Bitmap getProgressThumb(Context context) {
        if (progressThumb == null)
            progressThumb = decode(context, R.drawable.app_text_size_seekbar_thumb);
        return progressThumb;
    }

    public synchronized Bitmap getMask(Context context) {
        if (mask == null)
            mask = decode(context, R.drawable.drawer_app_update_downloading_mask);
        return mask;
    }

    public synchronized Bitmap getMark(Context context) {
        if (mark == null)
            mark = decode(context, R.drawable.icon_new_flag);
        return mark;
    }
}
