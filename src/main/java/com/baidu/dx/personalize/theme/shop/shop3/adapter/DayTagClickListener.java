/*
 * Handles a tap on a day group's tag by opening the day screen for that tag, then reporting an
 * analytics event under a fixed label.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.activity.ThemeShopV2ThemeDayActivity;
import com.baidu.dx.personalize.theme.shop.shop3.model.DailyRecommendGroup;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

class DayTagClickListener implements View.OnClickListener {

    final DailyRecommendAdapter owner;
    final DailyRecommendGroup group;

    DayTagClickListener(DailyRecommendAdapter owner, DailyRecommendGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context,
                ThemeShopV2ThemeDayActivity.class);
        // The tag id and name are the only data handed to the day screen, and both come from the
        // group fixed when this listener was built.
        intent.putExtra("TagId", group.tagId);
        intent.putExtra("TagName", group.tagName);
        ActivityHelper.startActivitySafely(owner.context, intent);
        StatisticsReporter.submitEventLabel(owner.context, 14071305,
                "hjgd");
    }
}
