/*
 * Shows the hot gallery screen. It inflates a DXHotContentView, hides its load-failure view, sets
 * it as the content and refreshes it, then marks the section as entered and clears the hot hint
 * preference. The view's teardown is tied to onDestroy, and when the activity finishes two
 * DXHotManager2 tasks are paused.
 */
package com.daldato.launcher2.dxhot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.dxhot.DXHotConfig;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.view.DXHotContentView;

public class DXHotActivity extends Activity {

    private DXHotContentView contentView;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DXHotConfig config = DXHotConfig.getInstance(this.getApplicationContext());

            // The layout is inflated with no parent, so its root must be a DXHotContentView or the
            // cast fails.
            contentView = (DXHotContentView)DXHotContentView.inflate(this, R.layout.dx_hot_gallery_category, null);

        // Hidden before the first refresh so that the screen does not open on a failure state.
        contentView.findViewById(R.id.dx_hot_load_fail).setVisibility(View.GONE);
        setContentView(contentView);
        contentView.refresh();

        config.markEntered();
        AppPrefs.setHotHint(getApplicationContext(), false);

    }

    @Override
    protected void onDestroy() {
        contentView.onDestroy();
        super.onDestroy();
    }

    public void onPause(){
        super.onPause();
        // Tasks are paused only when the activity is leaving for good, not when it is merely
        // backgrounded.
        if(isFinishing()) {
            DXHotManager2 taskManager = DXHotManager2.getInstance(getApplicationContext());
            taskManager.pauseTask(65537);
            taskManager.pauseTask(65540);
        }
    }

}
