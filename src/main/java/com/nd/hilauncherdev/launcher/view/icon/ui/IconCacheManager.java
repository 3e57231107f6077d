package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a home-screen icon puts its picture in a cell of a given size (as LauncherIconView lays it
 * out: centred, with the label below), kept per cell size.
 */
public final class IconCacheManager {

    public static class IconLayout {
        public final Rect iconRect = new Rect();
    }

    public static class IconInfo {
        public final IconLayout iconLayout = new IconLayout();
    }

    private static final IconCacheManager INSTANCE = new IconCacheManager();

    private final Map<String, IconInfo> infos = new HashMap<String, IconInfo>();

    private IconCacheManager() {
    }

    public static IconCacheManager getInstance() {
        return INSTANCE;
    }

    /** The icon's place in a w x h cell; null for an empty cell size or before the launcher has a context. */
    public synchronized IconInfo getIconInfo(int w, int h) {
        Context context = LauncherConfig.getContext();
        if (w <= 0 || h <= 0 || context == null) {
            return null;
        }
        String key = w + "x" + h;
        IconInfo info = infos.get(key);
        if (info == null) {
            IconLayoutManager settings = IconLayoutManager.getInstance();
            Paint labelPaint = new Paint();
            labelPaint.setTextSize(settings.getTextSize());
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            int labelHeight = (int) Math.ceil(fm.descent - fm.ascent);
            int iconSize = (int) (settings.getIconSize() * context.getResources().getDisplayMetrics().density);
            int size = Math.min(iconSize, Math.min(w, Math.max(0, h - labelHeight)));
            int top = Math.max(0, (h - size - labelHeight) / 2);
            int left = (w - size) / 2;
            info = new IconInfo();
            info.iconLayout.iconRect.set(left, top, left + size, top + size);
            infos.put(key, info);
        }
        return info;
    }

    /** Forgets the places kept, after the icon size or font changed. */
    public synchronized void clear() {
        infos.clear();
    }
}
