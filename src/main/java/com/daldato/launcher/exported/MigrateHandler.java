package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.homemigrate.HomeMigrateActivity;

/** The migration screen's messages: the migration is done (arg1: items brought) and the screen closes. */
public class MigrateHandler extends Handler {
    public static final int MSG_DONE = 2;

    private final HomeMigrateActivity activity;

    public MigrateHandler(HomeMigrateActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_DONE) {
            Toast.makeText(activity, activity.getString(R.string.home_migrate_done, msg.arg1), Toast.LENGTH_SHORT).show();
            HomeMigrateActivity.finishActivity(activity);
        }
    }
}
