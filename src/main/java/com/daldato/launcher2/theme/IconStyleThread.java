package com.daldato.launcher2.theme;

class IconStyleThread extends Thread {
    final ThemePreviewIcon icon;

    IconStyleThread(ThemePreviewIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        // Runs bindHandler on this thread rather than the caller's.
        icon.bindHandler(icon);
    }
}
