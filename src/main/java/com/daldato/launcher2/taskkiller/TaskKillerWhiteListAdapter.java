package com.daldato.launcher2.taskkiller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.daldato.launcher2.select.SelectionAdapter;
import com.daldato.launcher2.theme.common.prefs.ThemePrefs;

import java.util.Arrays;
import java.util.List;

/** The installed apps (not the system's, not this one) the task killer may end; the spared ones are checked. */
public class TaskKillerWhiteListAdapter extends SelectionAdapter {
    public TaskKillerWhiteListAdapter(Context context) {
        super(context);
        List<String> spared = Arrays.asList(ThemePrefs.getString(context, "app_haven_of_taskkiller_list", "").split("@"));
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            items.add(info);
            if (spared.contains(info.packageName)) {
                checked.add(info);
            }
        }
    }

    protected CharSequence getLabel(Object item) {
        return ((ApplicationInfo) item).loadLabel(context.getPackageManager());
    }

    protected Drawable getIcon(Object item) {
        return ((ApplicationInfo) item).loadIcon(context.getPackageManager());
    }
}
