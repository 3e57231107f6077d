package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.data.OnlineThemeBase;

import java.util.ArrayList;

/**
 * Fetches the shown theme's preview images off the UI thread and shows them when they arrive.
 * Nothing is shown when the fetch gives nothing or the screen is closing.
 */
class LoadThemeTask implements Runnable {

    private final OnlineThemePreview preview;

    LoadThemeTask(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (!(preview.currentTheme instanceof OnlineThemeBase)) {
            return;
        }
        final ArrayList previews = preview.themeService.fetchThemePreviews((OnlineThemeBase) preview.currentTheme);
        if (previews == null || previews.isEmpty()) {
            return;
        }
        preview.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!preview.isFinishing()) {
                    preview.showPreviews(previews);
                }
            }
        });
    }
}
