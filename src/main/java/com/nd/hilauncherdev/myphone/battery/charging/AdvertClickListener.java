/*
 * Handles a tap on the charging screen's advert image. It opens the advert's target in a new task,
 * then reports the click twice, through AdvertManager and through AdvertStatistics, using the data
 * held by the AdvertViewTask that created it.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.sdk.AdvertManager;
import com.statistics.sdk.advert.AdvertStatistics;

class AdvertClickListener implements View.OnClickListener {

    /**
     * Supplies the advert info and action intent, and through its loader the activity and handler.
     */
    final AdvertViewTask parent;

    AdvertClickListener(AdvertViewTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // 启动广告处理activity
        AdvertManager.openBrowserInNewTask(
                (Context) parent.loader.activity, parent.info, parent.actionIntent, (Intent) null);

        // 统计点击数
        AdvertManager.submitClick(parent.loader.activity, parent.loader.activity.handler, parent.info);

        // 同时上报点击统计
        AdvertStatistics.logClick(
                parent.loader.activity, 46100001, 0, parent.info.id, 1, parent.info.sourceId);
    }

}
