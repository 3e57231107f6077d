package com.baidu.dx.personalize.theme.localtheme;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

/** OK of "delete theme series": the series and its themes go, the theme lists reload, the screen closes. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LocalThemeSeriesDetailActivity activity;

    DeleteConfirmListener(LocalThemeSeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeManager.getInstance().removeSeriesTheme(activity.context, activity.seriesId);
        ThemeApplier.getInstance(activity.context).deleteDownloadLog(activity.context, activity.seriesId);
        activity.sendBroadcast(new Intent(ThemeBroadcasts.REFRESH_ACTION));
        activity.finish();
    }
}
