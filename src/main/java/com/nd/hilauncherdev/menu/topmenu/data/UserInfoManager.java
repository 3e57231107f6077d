package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user of the top menu and the times its caches were last synced, kept in preferences.
 */
public class UserInfoManager {

    private static final String PREFS = "topmenu_user_info";

    private static UserInfoManager instance;

    private final SharedPreferences prefs;

    private UserInfoManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).commit();
    }

    public long getCampaignUpdateTime() {
        return prefs.getLong("campaign_update_time", 0);
    }

    public void setCampaignUpdateTime(long time) {
        prefs.edit().putLong("campaign_update_time", time).commit();
    }

    public long getMascotSyncTime() {
        return prefs.getLong("mascot_sync_time", 0);
    }

    public void setMascotSyncTime(long time) {
        prefs.edit().putLong("mascot_sync_time", time).commit();
    }
}
