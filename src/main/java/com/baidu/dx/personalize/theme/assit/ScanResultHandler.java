package com.baidu.dx.personalize.theme.assit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

import java.io.File;

/**
 * Message 0: the scan found theme folders not yet installed. The user is asked; on OK they are
 * installed behind a progress dialog and the theme lists reload.
 */
class ScanResultHandler extends Handler {
    final ThemeScanner scanner;

    ScanResultHandler(ThemeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || scanner.activity.isFinishing()) {
            return;
        }
        final Object[] dirs = scanner.validThemeDirs.toArray();
        DialogUtils.createConfirmDialog(scanner.activity, scanner.activity.getString(R.string.import_theme_title),
                scanner.activity.getString(R.string.import_theme_msg, dirs.length), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ProgressDialog2(scanner.activity, scanner.activity.getString(R.string.import_theme_ing),
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        for (Object dir : dirs) {
                                            ThemeManager.getInstance().installTheme(scanner.activity, (File) dir);
                                        }
                                        scanner.activity.sendBroadcast(new Intent(ThemeBroadcasts.REFRESH_ACTION));
                                    }
                                });
                    }
                }).show();
    }
}
