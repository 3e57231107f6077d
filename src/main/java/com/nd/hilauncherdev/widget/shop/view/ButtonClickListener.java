package com.nd.hilauncherdev.widget.shop.view;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** The screen's buttons: back, download (or install), cancel, pause, continue, open, and pause/resume. */
class ButtonClickListener implements View.OnClickListener {
    final WidgetInfoActivity activity;

    ButtonClickListener(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widget_shop_info_back || id == R.id.widget_shop_info_second_button) {
            activity.finish();
        } else if (id == R.id.widget_shop_info_first_button || id == R.id.widget_shop_info_fourth_button) {
            activity.onDownloadClick();
        } else if (id == R.id.widget_shop_info_third_button) {
            activity.onPauseClick();
        } else if (id == R.id.widget_shop_info_fifth_button) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.packageName);
            if (intent != null) {
                ActivityHelper.startActivitySafely(activity, intent);
            }
        } else if (id == R.id.widget_shop_info_update_button) {
            activity.onSwitchClick();
        }
    }
}
