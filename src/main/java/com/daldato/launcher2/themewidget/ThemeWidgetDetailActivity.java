/*
 * Hosts the theme widget detail screen inflated from dx_theme_widget_detail. The theme_id extra
 * picks the theme to show, both at creation and when a new intent reaches a running instance. A
 * value of -1, which is also what an absent extra gives, leaves the selection as it is. onCreate
 * starts a separate thread running ThemeLoadRunnable. Each onResume reapplies the full-screen
 * preference, refreshes the view and registers the package receiver, and onPause unregisters it so
 * the two calls stay paired.
 */
package com.daldato.launcher2.themewidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.dxhome.R;

public class ThemeWidgetDetailActivity extends Activity {
    ThemeWidgetManager helper;

    ThemeWidgetDetailView detailView;

    /**
     * Created once and given this activity. It is registered only between onResume and onPause,
     * because unregistering a receiver that is not registered throws.
     */
    BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ThemeWidgetDetailView", "intent. intent:" + getIntent().hashCode());
        helper = ThemeWidgetManager.getInstance(getApplicationContext());
        detailView = (ThemeWidgetDetailView) getLayoutInflater().inflate(
                R.layout.dx_theme_widget_detail, null);
        setContentView(detailView);
        int themeId = getIntent().getIntExtra("theme_id", -1);
        if (ServerEnvironment.debugEnabled) {
            Log.d("ThemeWidgetDetailView", "theme_id:" + themeId);
        }
        if (themeId != -1) {
            detailView.setSelectedThemeId(themeId);
        }

        new Thread(new ThemeLoadRunnable(this)).start();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the intent that created the
        // activity; the theme id is read from the new intent instead.
        Log.d("ThemeWidgetDetailView", "new intent :" + intent.hashCode() + ", getIntent():"
                + getIntent().hashCode());
        int themeId = intent.getIntExtra("theme_id", -1);
        if (ServerEnvironment.debugEnabled) {
            Log.d("ThemeWidgetDetailView", "new intent. theme_id:" + themeId);
        }
        if (themeId != -1) {
            detailView.setSelectedThemeId(themeId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPrefs.isFullScreen(this)) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }

        detailView.refreshData2();

        IntentFilter f = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        f.addAction(Intent.ACTION_PACKAGE_REMOVED);
        f.addAction(Intent.ACTION_PACKAGE_CHANGED);

        // Package broadcasts carry a package: URI, so the filter needs this scheme to match any of
        // them.
        f.addDataScheme("package");

        registerReceiver(packageReceiver, f);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(packageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailView.release();
    }

    private void setFullScreen(boolean enable) {
        if (enable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Requesting layout lets the view adjust to the size change caused by toggling
        // FLAG_FULLSCREEN.
        detailView.requestLayout();
    }
}
