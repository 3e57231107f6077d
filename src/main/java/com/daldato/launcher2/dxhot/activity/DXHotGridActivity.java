/*
 * Shows a DXHotGridView for the tab, category and tab list taken from the intent. If any source
 * flag is set, the grid is not set up here; a numeric message goes to GridHandler instead. The
 * flags are checked in fixed order: lockscreen, clock, weather, wallpaper, theme. Only the first
 * true one acts. When the activity finishes, two manager tasks are paused and the grid's onDestroy
 * runs.
 */
package com.daldato.launcher2.dxhot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.dxhot.view.DXHotGridView;

public class DXHotGridActivity extends Activity {
    DXHotManager2 taskManager;
    DXHotGridView gridView;
    /**
     * Created with the activity itself, so GridHandler can reach this instance when it handles the
     * messages sent below.
     */
    Handler mHandler = new GridHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dx_hot_gridview_activity);

        Intent intent = getIntent();
        taskManager = DXHotManager2.getInstance(getApplicationContext());
        gridView = (DXHotGridView) findViewById(R.id.gallery_grid);

        DXHotCategory category = intent.getParcelableExtra("category");
        DXHotTab item = intent.getParcelableExtra("item");
        DXHotTabList tabList = intent.getParcelableExtra("tabList");
        String from = intent.getStringExtra("from");
        boolean fromWallpaper = intent.getBooleanExtra("from_wallpaper", false);
        boolean fromClock = intent.getBooleanExtra("from_clock", false);
        boolean fromWeather = intent.getBooleanExtra("from_weather", false);
        boolean from_lockscreen = intent.getBooleanExtra("from_lockscreen", false);
        boolean from_theme = intent.getBooleanExtra("from_theme", false);

        // Order matters: if from_clock and from_weather are both true, only message 2 is sent.
        if (from_lockscreen) {
            mHandler.obtainMessage(6).sendToTarget();
        } else if (fromClock) {
            mHandler.obtainMessage(2).sendToTarget();
        } else if (fromWeather) {
            mHandler.obtainMessage(3).sendToTarget();
        } else if (fromWallpaper) {
            mHandler.obtainMessage(1).sendToTarget();
        } else if(from_theme) {
            mHandler.obtainMessage(7).sendToTarget();
        } else {
            // The referer is recorded only when a tab was passed.
            if (item != null) {
                item.referer = from;
            }
            // A category passed in the intent takes precedence; the tab's default is used only
            // when none was given. If neither exists, setup receives a null category.
            if (category == null && item != null) {
                category = item.getDefaultCategory();
            }

            gridView.setup(this, item, category, tabList, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onPause(){
        super.onPause();
        if(isFinishing()) {
            taskManager.pauseTask(65537);
            taskManager.pauseTask(65540);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs even on the flag branches where setup was never called, so the grid must accept
        // onDestroy without prior setup.
        gridView.onDestroy();
        mHandler = null;
        super.onDestroy();
    }

}
