/*
 * Shows the splash_screen layout, then starts a new SplashLoader with this activity during
 * onCreate.
 */
package com.daldato.launcher.style.component;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.SplashLoader;

public class LauncherSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_screen);
        new SplashLoader(this).start();
    }
}
