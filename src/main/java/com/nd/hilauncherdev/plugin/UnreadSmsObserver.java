package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

/**
 * Watches the messages: when the count of unread messages changes, the messaging icon's hint is
 * updated through the ACTION_APP_HINT_UPDATE broadcast ("apphinttypemms").
 */
public class UnreadSmsObserver extends ContentObserver implements Runnable {
    int lastCount = -1;
    final Context context;

    public UnreadSmsObserver(Context context) {
        super(new Handler());
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        ThreadUtil.post(this);
    }

    @Override
    public void run() {
        int num = HintCounter.getHintCount(context);
        if (num != lastCount) {
            lastCount = num;
            Intent update = new Intent(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
            update.putExtra("apphinttype", "apphinttypemms");
            update.putExtra("apphintcount", num);
            context.sendBroadcast(update);
        }
    }
}
