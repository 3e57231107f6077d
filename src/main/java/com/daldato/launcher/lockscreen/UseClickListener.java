package com.daldato.launcher.lockscreen;

import android.app.Activity;
import android.view.View;

import com.daldato.launcher.localmanage.LocalManager;

/** Puts the current page's lock screen in use and closes; on the "more" page, opens the online lock screens. */
class UseClickListener implements View.OnClickListener {

    private final LockScreenDetailsActivity activity;

    UseClickListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.gallery.getCurrentIndex();
        if (activity.adapter.getItemViewType(index) == 0) {
            activity.completeSelection();
            return;
        }
        String pkg = (String) activity.pkgList.get(index);
        LockScreenUtils.setCurrentLockScreen(activity, pkg);
        LocalManager.reportStat("2|3|" + pkg);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
