package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;

/** Base of the launcher's own receivers; holds the actions they broadcast among themselves. */
public abstract class HiBroadcastReceiver extends BroadcastReceiver {

    /** Sent once a wallpaper swap has been applied. */
    public static final String ACTION_SWAP_WALLPAPER_DONE = "nd.panda.action.internal.swap_wallpaper_done";

    /** Sent when the unread-call / unread-message hint settings change. */
    public static final String ACTION_APP_HINT = "nd.panda.action.internal.app_hint";

    /** Sent when an app's hint must be redrawn. */
    public static final String ACTION_APP_HINT_UPDATE = "nd.panda.action.internal.app_hint_update";

    /** Sent with a new hint count for an app. */
    public static final String ACTION_APP_HINT_COUNT_UPDATE = "nd.panda.action.internal.app_hint_count_update";

    /** Sent with extra "num" to set the count on the app tip. */
    public static final String ACTION_REFRESH_APP_TIP = "nd.panda.action.internal.refresh_app_tip";

    /** Fired from the notification that offers to apply the theme found from an older install. */
    public static final String ACTION_APPLY_OLD_THEME = "nd.panda.action.internal.apply_old_theme";
}
