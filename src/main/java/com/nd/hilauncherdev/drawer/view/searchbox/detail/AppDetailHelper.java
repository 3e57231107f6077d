package com.nd.hilauncherdev.drawer.view.searchbox.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Shows a market app's details: its page in the market when it has one, else the app store's page of the package. */
public class AppDetailHelper {

    private final Context context;

    public AppDetailHelper(Context context) {
        this.context = context;
    }

    /** @param anchor the view the user tapped */
    public boolean showDetail(String packageName, String detailUrl, View anchor) {
        Uri uri = !TextUtils.isEmpty(detailUrl) ? Uri.parse(detailUrl) : Uri.parse("market://details?id=" + packageName);
        return ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
    }
}
