package com.nd.hilauncherdev.datamodel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;

/** Bitmaps the home screen draws often, decoded once: the prompt badge (the "new" flag). */
public class BitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    private Bitmap prompt;

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getPromptBitmap(Resources res) {
        if (prompt == null)
            prompt = BitmapFactory.decodeResource(res, R.drawable.icon_new_flag);
        return prompt;
    }
}
