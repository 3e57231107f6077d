/*
 * Hosts a DXHotCategoryView built in code and binds it to the DXHotTab passed in the "item" extra.
 * The "from" extra is stored on the tab as its referer before binding, and when the activity
 * finishes two manager tasks are paused.
 */
package com.daldato.launcher2.dxhot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.view.DXHotCategoryView;

public class DXHotCategoryActivity extends Activity {
    private DXHotCategoryView categoryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryView = new DXHotCategoryView(this);

        setContentView(categoryView);

        Intent intent = getIntent();
        DXHotTab item = intent.getParcelableExtra("item");
        String from =intent.getStringExtra("from");
        // A missing or invalid tab leaves the view shown but unbound; onDestroy still reaches it,
        // because categoryView is assigned before this check.
        if (item == null || !item.isValid()) {
            return;
        }

        item.referer = from;
        categoryView.bindTab(item);
    }

    @Override
    public void onDestroy() {
        categoryView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The check runs only on a real finish, so temporary pauses leave the tasks running.
        if(isFinishing()) {
            DXHotManager2 taskManager = DXHotManager2.getInstance(getApplicationContext());
            taskManager.pauseTask(65537);
            taskManager.pauseTask(65540);
        }
    }

}
