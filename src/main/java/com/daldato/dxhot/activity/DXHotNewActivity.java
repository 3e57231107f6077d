/*
 * A DXHotActivity variant that keeps the url extra and appends common parameters to it when the
 * intent is flagged "dxinfo". It updates the top bar with NewTopBarUpdater and keeps its own menu
 * popup built with false. It plays a slide transition when finishing unless it was opened as the
 * home page, and the base onPause skips its NOTIFY broadcast for this class.
 */
package com.daldato.dxhot.activity;

import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.MenuPopup;
import com.daldato.launcher.exported.NewTopBarUpdater;
import com.daldato.dxhome.R;
import com.daldato.launcher2.util.UrlBuilder;

import java.lang.ref.WeakReference;

public class DXHotNewActivity extends DXHotActivity {

    /**
     * This needs its own reference because the base class's menuRef is private.
     */
    private WeakReference menuRef2;

    @Override
    protected boolean shouldRemoveUrl() {
        // The url is kept so filterIntent below can rewrite it instead of having it removed.
        return false;
    }

    @Override
    protected void setupExtras() {

    }

    @Override
    protected void filterIntent() {
        // 过滤来自dxinfo的url
        Intent intent = getIntent();
        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "dxhotnewactivity filterIntent intent is : " + intent);
        }
        boolean fromDx = intent.getBooleanExtra("dxinfo", false);
        if (fromDx) {
            String url = intent.getStringExtra("url");
            // A missing or empty url is left untouched; the rewritten url replaces the extra in
            // the same intent that later getIntent() calls return.
            if (url != null && url.length() > 0) {
                url = UrlBuilder.appendCommonParams(this, url);
                intent.putExtra("url", url);
            }
        }
    }

    @Override
    public void updateTopBar(final int type, final String title, final String icon, final String score) {
        topBar.post(new NewTopBarUpdater(this, title, icon, score));
    }

    @Override
    protected MenuPopup getMenuHelper() {
        MenuPopup helper;
        if (menuRef2 != null && menuRef2.get() != null) {
            helper = (MenuPopup) menuRef2.get();
        } else {
            helper = new MenuPopup(false);
            menuRef2 = new WeakReference(helper);
        }
        return helper;
    }

    @Override
    public void finish() {
        super.finish();
        Intent intent = getIntent();
        // A missing "ishomepage" counts as false, so the right-out transition plays by default; it
        // is applied right after finish so it affects this exit.
        if(intent != null && !intent.getBooleanExtra("ishomepage", false)) {
            overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
        }
    }
}
