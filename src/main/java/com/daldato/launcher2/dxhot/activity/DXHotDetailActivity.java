/*
 * Reads the selected item, its tab, category, list position, notification flag and referer from
 * the launching intent, and hands them to a DXHotDetailView that becomes the content view. After
 * setup, a PrefetchTask runs on a new background thread. A new intent is not applied in place: the
 * activity starts it and finishes itself. On finishing, onPause pauses two manager tasks and
 * onStop releases the view, while key-up events are passed to the view.
 */
package com.daldato.launcher2.dxhot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.model.DXHotBase;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.view.DXHotDetailView;

import java.util.ArrayList;

/**
 * {@link android.app.Activity} for displaying details about an item in the gallery.
 */
public class DXHotDetailActivity extends Activity {
    DXHotDetailView detailView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extras lack "fromTab", which also decides whether a plugin list
        // is read.
        int fromTab = getIntent().getExtras().getInt("fromTab", 0);
        DXHotBaseItem des = getIntent().getParcelableExtra("item");
        detailView = DXHotDetailView.createView(this);
        DXHotTab tab = getIntent().getParcelableExtra("tab");
        // the plugin list is only passed when coming from tab 6
        ArrayList<DXHotBase> pluginList = fromTab == 6 ?
                getIntent().getParcelableArrayListExtra("plugin_list") : null;
        // -1 means no position was supplied.
        int index = getIntent().getIntExtra("position", -1);
        DXHotCategory category = getIntent().getParcelableExtra("category");
        // Falls back to the tab's default category, so a tab must be passed whenever the category
        // is absent.
        if (category == null) {
            category = tab.getDefaultCategory();
        }
        boolean fromNotify = getIntent().getBooleanExtra("from_notify", false);
        String referer = getIntent().getStringExtra("referer");
        detailView.initialize(fromTab, tab, category, des, pluginList,
                0, index, fromNotify, referer);

        detailView.setActivity(this);
        setContentView(detailView);
        new Thread(new PrefetchTask(this)).start();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Relaunches with the new intent instead of rebinding the existing view, then drops this
        // instance.
        startActivity(intent);
        finish();
    }

    public void onPause(){
        super.onPause();
        if(isFinishing()) {
            DXHotManager2 taskManager = DXHotManager2.getInstance(getApplicationContext());
            taskManager.pauseTask(65537);
            taskManager.pauseTask(65540);
        }
    }

    @Override
    protected void onStop() {
        // Released only on finish, so a view stopped by being hidden keeps its state for when it
        // returns.
        if (isFinishing()) {
            detailView.release();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The view's return value alone decides whether the key is consumed; super is not
        // consulted.
        return detailView.onKeyUp(keyCode, event);
    }

}
