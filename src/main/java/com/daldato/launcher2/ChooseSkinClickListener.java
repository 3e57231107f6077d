/*
 * Click handler that opens ChooseSkinActivity for a weather or clock widget. It chooses the intent
 * action from mode and passes the widget id, read from the callback's title, as the "mid" extra.
 */
package com.daldato.launcher2;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxwidgethost.AppWidgetCallback;
import com.daldato.launcher2.plugin.ChooseSkinActivity;

class ChooseSkinClickListener implements View.OnClickListener {
    final Launcher launcher;
    final int mode;
    final AppWidgetCallback widgetTitleSource;

    ChooseSkinClickListener(Launcher _launcher, int _mode, AppWidgetCallback _titleSource) {
        launcher = _launcher;
        mode = _mode;
        widgetTitleSource = _titleSource;
    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        // Mode 11 picks the weather action, and every other mode picks the clock action.
        if (mode == 11) {
            intent = new Intent("com.daldato.dxhome.PLUGIN_CHOOSE_SKIN_WEATHER");
        } else {
            intent = new Intent("com.daldato.dxhome.PLUGIN_CHOOSE_SKIN_CLOCK");
        }
        // A title that is not a number leaves id at 0. Both that case and a real 0 send no "mid"
        // extra, so the activity gets no id.
        long id = 0;
        try {
            id = Long.parseLong(widgetTitleSource.getTitle());
        } catch (NumberFormatException e) {
        }

        if (id != 0) {
            intent.putExtra("mid", id);
        }
        intent.setClass(launcher, ChooseSkinActivity.class);
        // setClass makes the intent explicit, so the action string does not select the target.
        launcher.startActivitySafely(intent, (Object) null);
    }
}
