package com.nd.hilauncherdev.appstore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/**
 * The app store entry of the drawer, T9 search and shortcuts: opens the installed 360 app store,
 * else the system's market, and closes. Extra "MYACTION": 0 the store's home, 1 its game page.
 */
public class AppStoreSwitchActivity extends Activity {

    public static final String STORE_PACKAGE = "com.qihoo.appstore";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int action = getIntent().getIntExtra("MYACTION", 0);
        Intent intent = getPackageManager().getLaunchIntentForPackage(STORE_PACKAGE);
        if (intent != null) {
            if (action == 1)
                intent.putExtra("activityKey", "game");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action == 1 ? "market://search?q=games" : "market://search?q=apps"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(this, intent);
        finish();
    }
}
