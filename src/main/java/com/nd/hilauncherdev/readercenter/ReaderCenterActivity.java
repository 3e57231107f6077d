package com.nd.hilauncherdev.readercenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.LauncherState;

/**
 * The reading centre: what the navigation plug-in asks of it (through NavigationKeepForReflect) is the
 * reading history and the personal recommendations it keeps, as the JSON text it stored ("" when none).
 */
public class ReaderCenterActivity extends Activity {

    private static SharedPreferences prefs() {
        return LauncherState.getContext().getSharedPreferences("readercenter", Context.MODE_PRIVATE);
    }

    public static String getLocalReadHistory() {
        return prefs().getString("local_read_history", "");
    }

    /** One page of the reading history. */
    public static String getLocalReadHistoryPage(int page) {
        return prefs().getString("local_read_history_" + page, "");
    }

    public static String getPersonalRecommendData() {
        return prefs().getString("personal_recommend", "");
    }
}
