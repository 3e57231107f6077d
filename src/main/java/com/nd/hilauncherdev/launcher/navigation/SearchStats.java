/*
 * Reports a click on a navigation entry under one of six fixed category labels, each mapped to one
 * slot of AnalyticsIds._act. A null entry, an empty label or any other label reports nothing.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsIds;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationEntry;
import com.stats.agent.core.StatsAgent;

public class SearchStats {

    public static void reportNavigationClick(final Context context, final NavigationEntry model, final String action) {
        if (model == null || TextUtils.isEmpty(action)) {
            return;
        }

        try {
            // The entry id must parse as an integer. A non-numeric or null id throws, and the
            // catch below silently drops the click; the catch also swallows any failure while
            // submitting.
            int id = Integer.valueOf(model.getId());
            int action_id = -1;
            if (action.equals("大家都在看")) {
                action_id = AnalyticsIds._act[0];

            } else if (action.equals("手机酷站")) {
                action_id = AnalyticsIds._act[1];

            } else if (action.equals("新闻资讯")) {
                action_id = AnalyticsIds._act[2];

            } else if (action.equals("娱乐休闲")) {
                action_id = AnalyticsIds._act[3];

            } else if (action.equals("网购大全")) {
                action_id = AnalyticsIds._act[4];

            } else if (action.equals("便民生活")) {
                action_id = AnalyticsIds._act[5];

            }

            if (action_id != -1) {
                StatsAgent.submitEvent(context, 44010001, action_id, id, 12);
            }
        } catch (Exception e) {
            return;
        }

    }

}
