package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;

/** The mark drawn at the bottom right of a web app's icon, loaded once. */
public final class BadgeProvider {

    private static final BadgeProvider INSTANCE = new BadgeProvider();

    private Bitmap badge;

    private BadgeProvider() {
    }

    public static BadgeProvider getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getBadge(Context context) {
        if (badge == null) {
            badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.webapp_badge);
        }
        return badge;
    }
}
