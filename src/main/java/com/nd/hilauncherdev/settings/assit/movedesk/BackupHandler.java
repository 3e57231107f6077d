package com.nd.hilauncherdev.settings.assit.movedesk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;

/**
 * Tells the screen, on its thread, how the move goes: homes found, desktop read, backup done (the
 * import follows), desktop moved, or a failure.
 */
class BackupHandler extends Handler {
    final MoveDeskBackupManager manager;

    BackupHandler(MoveDeskBackupManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.dismissProgress();
        if (msg.what == manager.msgExported) {
            manager.startImport(true);
            return;
        }
        if (manager.listener == null) {
            return;
        }
        if (msg.what == manager.msgLoaded) {
            manager.listener.onPreviewStart();
        } else if (msg.what == manager.msgSaved) {
            manager.listener.onPreviewReady();
        } else if (msg.what == manager.msgImported) {
            manager.listener.onMoveEnd();
        } else if (msg.what == manager.msgError) {
            Toast.makeText(manager.context, R.string.settings_advanced_move_home_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
