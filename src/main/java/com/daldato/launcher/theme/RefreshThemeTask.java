package com.daldato.launcher.theme;

import android.widget.BaseAdapter;

import java.util.List;

/** Lists the themes again (off the main thread) and shows the new list. */
class RefreshThemeTask implements Runnable {
    private final ThemePreviewsActivity activity;

    RefreshThemeTask(ThemePreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List themes = ThemeState.getThemeList(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed) {
                    return;
                }
                activity.previews.clear();
                activity.previews.addAll(themes);
                ((BaseAdapter) activity.previewGrid.getAdapter()).notifyDataSetChanged();
            }
        });
    }
}
