/*
 * Toggles the check mark of one app box in the task-killer grid and records the new state in the
 * adapter's checkedStates map, keyed by that app's ApplicationInfo, so the icon and the map stay
 * in step.
 */
package com.daldato.launcher2.taskkiller;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;

class AppCheckClickListener implements View.OnClickListener {

    final TaskKillerAdapter adapter;
    final ImageView checkMark;
    final ApplicationInfo appInfo;

    AppCheckClickListener(TaskKillerAdapter adapter, ImageView checkMark, ApplicationInfo appInfo) {
        super();
        this.adapter = adapter;
        this.checkMark = checkMark;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // The icon's current visibility is the source of truth: if it is visible it becomes GONE
        // and the app is stored as unchecked, otherwise it becomes VISIBLE and checked.
        int opacity = (checkMark.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
        checkMark.setVisibility(opacity);
        adapter.checkedStates.put(appInfo,
                opacity == View.VISIBLE);
    }
}
