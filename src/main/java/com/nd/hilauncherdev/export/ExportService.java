package com.nd.hilauncherdev.export;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;

/** Whether other apps may export the launcher's layout, as the cloud config ("dx_allow_export") says. */
public final class ExportService {

    private ExportService() {
    }

    public static void setAllowExport(String allow) {
        ThemeDataManager.getContext().getSharedPreferences("export", Context.MODE_PRIVATE).edit()
                .putString("allow_export", allow).commit();
    }
}
