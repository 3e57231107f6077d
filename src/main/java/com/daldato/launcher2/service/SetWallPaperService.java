package com.daldato.launcher2.service;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.WallpaperByPathTask;
import com.daldato.launcher.exported.WallpaperByThemeTask;

/**
 * "type" 1 sets the wallpaper from a theme package and 2 from a file path; other values are
 * ignored. The work is handed to TaskExecutor, so onHandleIntent returns before the
 * wallpaper is applied.
 */
public class SetWallPaperService extends IntentService {
    public SetWallPaperService() {
        super("SWS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int type = intent.getIntExtra("type", -1);

        switch (type) {
            case 1:
                setWallPaperByTheme(getApplicationContext(), intent.getStringExtra("pkg"));
                break;
            case 2:
                setWallPaperByPath(getApplicationContext(), intent.getStringExtra("path"));
                break;
            default:
                break;
        }
    }

    public static void setWallPaperByTheme(final Context context, final String pkg) {
        if (ServerEnvironment.debugEnabled) {
            Log.d("Launcher.SetWallPaperService", "setWallPaperByTheme pkg=" + pkg);
        }
        // A null package is skipped, but the path is submitted without a check.
        if (pkg != null) {
            TaskExecutor.execute(new WallpaperByThemeTask(context, pkg, false));
        }
    }

    public static void setWallPaperByPath(Context context, final String path) {
        TaskExecutor.execute(new WallpaperByPathTask(path, context));
    }

}
