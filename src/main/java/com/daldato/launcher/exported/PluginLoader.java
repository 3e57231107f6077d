package com.daldato.launcher.exported;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * What the slot machine's campaign plug-in tells the screen: the game's state (0 not started, 2
 * running, else over), the chances left, the winners, the report switches. Stand-in: no plug-in
 * or campaign server is here, so these are the values last stored (none: not started, no chance).
 */
public class PluginLoader {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext());
    }

    public static int getSlotStatus() {
        return prefs().getInt("slot_status", 0);
    }

    public static int getPlayChances() {
        return prefs().getInt("slot_play_chances", 0);
    }

    public static boolean isInstallReportEnabled() {
        return prefs().getBoolean("slot_report_install", false);
    }

    public static boolean isShareReportEnabled() {
        return prefs().getBoolean("slot_report_share", false);
    }

    /** Whether the user was already asked to put the slot machine on the desktop. */
    public static boolean isShortcutPrompted() {
        return prefs().getBoolean("slot_shortcut_prompted", false);
    }

    public static void setShortcutPrompted(boolean prompted) {
        prefs().edit().putBoolean("slot_shortcut_prompted", prompted).commit();
    }

    /** The winners last fetched, one line each. */
    public static List getWinners() {
        return new ArrayList(SlotData.getInstance().winners);
    }

    /** Loads the campaign's plug-in at start: stand-in, there is none. */
    public static void load() {
    }
}
