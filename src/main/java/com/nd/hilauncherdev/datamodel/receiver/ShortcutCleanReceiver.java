/*
 * When a package is uninstalled rather than replaced, deletes from the launcher's favorites table
 * every row whose intent text contains component=<package>, so shortcuts pointing at the removed
 * app disappear. An empty package name is reported to statistics and the intent is ignored.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.ReceiverHandler;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherContent;

public class ShortcutCleanReceiver implements ReceiverHandler {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkg = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        // Guards the LIKE pattern below: an empty package would build %component=% and match every
        // shortcut row.
        if (StringUtils.isEmpty(pkg)) {
            StatisticsReporter.submitEventLabel(context, 14071538, "packNull");
            return;
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                //应用被卸载时，删除指向该包的快捷方式
                ContentResolver cr = context.getContentResolver();
                // The package is bound as a parameter, so for com.a.b the pattern is
                // %component=com.a.b%.
                String[] whereArgs = { "%component=" + pkg + "%" };
                cr.delete(LauncherContent.getFavoritesUri(), "intent like ?", whereArgs);
            }
        }
    }

}
