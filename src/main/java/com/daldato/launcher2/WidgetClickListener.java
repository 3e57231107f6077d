/*
 * Click handler that asks the launcher to stretch the given widget and then records user-behaviour
 * stat 133 with an empty string.
 */
package com.daldato.launcher2;

import android.view.View;

import com.daldato.launcher2.dxwidgethost.DXExtraWidgetView;
import com.daldato.launcher2.stat.UserBehaviourStats;

class WidgetClickListener implements View.OnClickListener {
    final Launcher launcher;
    final DXExtraWidgetView widget;

    WidgetClickListener(Launcher _launcher, DXExtraWidgetView _widget) {
        launcher = _launcher;
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        launcher.stretchWidget(widget);
        UserBehaviourStats.record(133, "");
    }
}
