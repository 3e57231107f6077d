package com.daldato.launcher.exported;

import android.content.Context;

/** Whether the market entry downloaded from a URL is installed, so it can be opened. */
public class AppInstallChecker {
    public static boolean canOpen(Context context, String downloadUrl) {
        ItemInfo item = MarketDataManager.getInstance().findByUrl(downloadUrl);
        return item != null && item.model.component != null
                && PackageUtils.isInstalled(context, item.model.component.getPackageName());
    }
}
