package com.daldato.launcher.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A plugin opens its activity with the action it was found under; the "more" tile opens the plugin window. */
class PluginItemClickListener implements AdapterView.OnItemClickListener {

    private final PluginPreviewsActivity activity;

    PluginItemClickListener(PluginPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = (String) parent.getItemAtPosition(position);
        if (pkg == null) {
            activity.openPluginWindow();
            return;
        }
        Intent intent = new Intent((String) activity.packageActions.get(pkg));
        intent.setComponent(new ComponentName(pkg, (String) activity.packageActivities.get(pkg)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
