/*
 * A started, unbindable service that handles one command per start intent. Command 0 deletes the
 * file or folder named by the "package" extra under the external theme directory, but only after a
 * canonical-path check shows that the target lies inside that directory.
 */
package com.daldato.launcher2.theme;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class BackgroundWoker extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        switch (intent.getIntExtra("cmd", -1)) {
            case 0:
                String pkgName = intent.getStringExtra("package");
                File themeFile = new File(ThemePaths.externalThemeDir + File.separator + pkgName);
                if (isInsideThemeDir(themeFile)) {
                    FileUtils.deleteQuietly(themeFile);
                    Log.d("BackgroundWorker", pkgName + " deleted!");
                }
                break;
            default:
                break;
        }
        stopSelf();
        return START_STICKY;
    }

    private static boolean isInsideThemeDir(File file) {
        try {
            // Canonical paths resolve ".." and links, so a name such as "../x" lands outside the
            // base and fails the prefix test.
            String base = new File(String.valueOf(ThemePaths.externalThemeDir)).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps a sibling folder such as "themes2" from matching base
            // "themes". The base folder itself also fails, so it is never deleted.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, nothing is deleted.
            return false;
        }
    }

}
