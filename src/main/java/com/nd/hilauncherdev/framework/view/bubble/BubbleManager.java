package com.nd.hilauncherdev.framework.view.bubble;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/** The hint bubbles shown over home screen icons (kept by icon); touching an icon takes its bubble away. */
public final class BubbleManager {

    private static final BubbleManager INSTANCE = new BubbleManager();

    private final WeakHashMap<View, View> bubbles = new WeakHashMap<View, View>();

    private BubbleManager() {
    }

    public static BubbleManager getInstance() {
        return INSTANCE;
    }

    public void hideBubble(View icon) {
        View bubble = bubbles.remove(icon);
        if (bubble != null && bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
    }

    public void onClick(View icon) {
        hideBubble(icon);
    }

    public void onLongClick(View icon) {
        hideBubble(icon);
    }
}
