package com.daldato.launcher2.preference;

import com.daldato.launcher2.Launcher;

/**
 * When the drawer background list closes: "2" (a picture of one's own) asks for the picture,
 * the theme or transparent background is kept as the choice to return to and shown at once.
 */
class BackgroundPickListener implements DialogCloseCallback {
    final DrawerPreferenceActivity activity;

    BackgroundPickListener(DrawerPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        String value = activity.backgroundPref.getValue();
        if ("2".equals(value)) {
            activity.pickBackgroundImage();
        } else {
            activity.backgroundPath = value;
            if (Launcher.instance != null) {
                Launcher.instance.refreshDrawerBackground();
            }
        }
    }
}
