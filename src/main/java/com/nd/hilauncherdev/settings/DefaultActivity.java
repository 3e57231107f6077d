package com.nd.hilauncherdev.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home screen, disabled in the manifest. LauncherUtil.clearDefaultHome enables it for a
 * moment so that the system forgets the chosen default home; opened, it only closes.
 */
public class DefaultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
