/*
 * Default listener for checks started by ClientUpdater.checkUpdate. Both failure callbacks show
 * the same network-error toast and a successful fetch is only logged. A found update records the
 * detection time in the launcher preferences and opens the update dialog through the intent
 * ClientUpdater builds.
 */
package com.bd.launcher.module.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase;

import org.json.JSONObject;

public final class UpdateResultHandler implements ClientUpdater.UpdateListener {

    private Context context;
    private ClientUpdater updater;

    public UpdateResultHandler(Context context, ClientUpdater updater) {
        this.context = context;
        this.updater = updater;
    }

    @Override
    public void onFetchError(JSONObject response) {
        ToastUtil.show(context, R.string.lc_network_error);
    }

    @Override
    public void onFetchFailed(JSONObject response) {
        ToastUtil.show(context, R.string.lc_network_error);
    }

    @Override
    public void onFetched(JSONObject response) {
        Log.d(ClientUpdater.TAG, "onFetched");
    }

    @Override
    public void onUpdateFound(com.baidu.clientupdate.b.c app_info,
                              com.baidu.clientupdate.b.d updateResult, com.baidu.clientupdate.b.b_2 callback) {
        // An update whose field o is empty is ignored: no time is stored and no dialog opens.
        if (StringUtil.isEmpty(app_info.o)) {
            return;
        }

        SharedPreferences preferences = LauncherPrefsBase.getInstance().getPreferences();
        Editor editor = preferences.edit();
        // Stored as milliseconds since the epoch; commit writes synchronously on the calling
        // thread.
        editor.putLong("last_detect_upgrade_time",
                System.currentTimeMillis());
        editor.commit();

        Intent it = ClientUpdater.createUpdateIntent(app_info);
        // Works from a context that is not an activity because createUpdateIntent sets
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(it);
    }
}
