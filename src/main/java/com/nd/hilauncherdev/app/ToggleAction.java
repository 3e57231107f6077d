package com.nd.hilauncherdev.app;

import android.content.Context;

/** A quick switch: what a tap does, and the settings screen of a long press. */
public interface ToggleAction {

    void toggle(Context context, int mode);

    /** The intent action that names this switch. */
    String getAction();

    void openSettings(Context context, int mode);
}
