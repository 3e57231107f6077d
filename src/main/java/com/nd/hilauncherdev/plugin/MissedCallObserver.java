package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class MissedCallObserver extends ContentObserver {
    int lastCount = -1;
    private Handler handler;

    Context context;

    public MissedCallObserver(Context context) {
        super(new Handler());
        handler = new Handler();
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        ThreadUtil.post(new MissedCallNotifier(this));
    }
}
