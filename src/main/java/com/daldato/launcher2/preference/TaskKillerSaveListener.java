/*
 * On save, stores the apps checked in the task killer adapter as one '@'-separated string of
 * package names, and records whether every app was checked.
 */
package com.daldato.launcher2.preference;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.taskkiller.TaskKillerAdapter;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.AppPrefs;

import java.util.List;

class TaskKillerSaveListener implements DialogInterface.OnClickListener {
    final MultiListPreference preference;
    final TaskKillerAdapter taskKillerManager;

    TaskKillerSaveListener(MultiListPreference multiListPreference, TaskKillerAdapter manager) {
        this.preference = multiListPreference;
        this.taskKillerManager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<ApplicationInfo> l = taskKillerManager.getCheckedApps();
        // Every app counts as chosen only when the checked count equals the adapter's total, e.g.
        // 12 of 12.
        AppPrefs.setAllAppsInHaven(
                LauncherApplication.instance, l
                        .size() == taskKillerManager.getAppCount());
        AppPrefs.onChanged();
        // Package names joined with '@'
        StringBuilder sb = new StringBuilder();
        for (ApplicationInfo ai : l) {
            sb.append(ai.packageName).append("@");
        }
        // Drops the trailing '@': packages a and b build "a@b@" and become "a@b"; with no checked
        // apps the builder stays empty and an empty string is saved.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Utils.putPreferenceString(preference.getContext(),
                "app_haven_of_taskkiller_list", sb.toString());
    }
}
