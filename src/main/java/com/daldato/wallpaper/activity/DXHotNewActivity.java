/*
 * Variant of DXHotActivity that keeps the launch url and, when the dxinfo extra is set, appends
 * common parameters to it in place. Its onPause path skips the base class's notify broadcast, and
 * its top bar updates use NewTopBarStatusTask, which takes no status.
 */
package com.daldato.wallpaper.activity;

import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher2.util.UrlBuilder;

/**
 * DXHotActivity variant that keeps the url extra of its intent.
 */
public class DXHotNewActivity extends DXHotActivity {

    @Override
    protected boolean shouldRemoveUrl() {
        // DXHotNewActivity should not remove url.
        return false;
    }

    /**
     * Empty hook, so nothing runs between layout and permission setup.
     */
    @Override
    protected void onAfterLayout() {
    }

    @Override
    protected void stripUrlExtra() {
        Intent intent = getIntent();

        // Log url for debugging purpose.
        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "dxhotnewactivity filterIntent intent is : "
                    + intent);
        }

        // The url is rewritten only when dxinfo is true and the url is non-empty; an empty or
        // missing url is left as it is.
        if (intent.getBooleanExtra("dxinfo", false)) {
            String url = intent.getStringExtra("url");

            if (url != null && url.length() > 0) {
                url = UrlBuilder.appendCommonParams(this, url);
                intent.putExtra("url", url);
            }
        }
    }

    @Override
    public void postTopBarStatus(int status, String title, String style, String url) {
        // The status argument is not passed to NewTopBarStatusTask.
        topBar.post(new NewTopBarStatusTask(this, title, style, url));
    }

}
