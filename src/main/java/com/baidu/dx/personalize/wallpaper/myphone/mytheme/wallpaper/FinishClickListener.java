/*
 * Click listener that closes the given WallPaperListActivity by calling its finish() whenever the
 * attached view is clicked.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final WallPaperListActivity activity;

    FinishClickListener(WallPaperListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
