package com.nd.hilauncherdev.app;

import android.content.Context;

/**
 * An action a shortcut can carry: CustomIntentSwitcherController runs the command whose action
 * matches the tapped shortcut's intent action.
 */
public interface IntentCommand {

    String getAction();

    /** Performs the action; from tells where the tap came from. */
    void execute(Context context, int from);

    /** Opens the system screen that belongs to the action. */
    void openSettings(Context context, int from);
}
