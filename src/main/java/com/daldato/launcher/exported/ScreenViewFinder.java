package com.daldato.launcher.exported;

import android.content.Context;
import android.view.View;

/** Finds the view of a container by its id among the views registered with {@link ObjectRegistry}. */
public class ScreenViewFinder {
    private static ScreenViewFinder instance;

    public static synchronized ScreenViewFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenViewFinder();
        }
        return instance;
    }

    public View find(String containerId) {
        Object o = containerId == null ? null : ObjectRegistry.getInstance().get(containerId);
        return o instanceof View ? (View) o : null;
    }
}
