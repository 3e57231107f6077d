package com.nd.hilauncherdev.launcher.navigation.settings;

/**
 * Shared by the buttons and the dismiss listener of the hide-navigation dialog: set once a button
 * has handled the dialog, so that a dismissal without a choice can restore the checkbox.
 */
class HideNavigationFlag {
    boolean handled = false;
}
