package com.daldato.launcher.exported;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.homemigrate.HomeMigrateActivity;

/** Start: asks to confirm the migration from the home app picked in the list; with none picked, says so. */
public class StartClickListener implements View.OnClickListener {
    private final HomeMigrateActivity activity;

    public StartClickListener(HomeMigrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResolveInfo selected = HomeMigrateActivity.getMigrateView(activity).getSelectedResolve();
        if (selected == null) {
            Toast.makeText(activity, R.string.home_migrate_pick_first, Toast.LENGTH_SHORT).show();
        } else {
            HomeMigrateActivity.showMigrateDialog(activity, selected);
        }
    }
}
