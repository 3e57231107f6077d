/*
 * Shows a list preference dialog whose rows come from a TaskKillerAdapter. Pressing OK hands that
 * adapter to a TaskKillerSaveListener. No single entry value is ever persisted here.
 */
package com.daldato.launcher2.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.daldato.launcher2.taskkiller.TaskKillerAdapter;

import java.util.List;

/**
 * MultiListPreference for selecting items in appList
 */

public class MultiListPreference extends ListPreference {
    
    private Intent launcherIntent = null;
    
    public List appList = null;

    public MultiListPreference(Context context) {
        this(context, null);
    }
    
    public MultiListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds an intent matching activities that apps expose in the launcher.
        launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        context.getPackageManager();
    }
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // A new adapter is built each time the dialog opens, and the same instance goes to the OK
        // listener so it sees these rows.
        TaskKillerAdapter appListAdapter = new TaskKillerAdapter(getContext());
        builder.setAdapter(appListAdapter, null);
        builder.setPositiveButton(android.R.string.ok, new TaskKillerSaveListener(this, appListAdapter));
    }

    /**
     * The empty body skips ListPreference's usual saving of a clicked entry.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
    }


}
