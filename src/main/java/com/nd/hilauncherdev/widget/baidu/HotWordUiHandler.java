package com.nd.hilauncherdev.widget.baidu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/** Receives the fetched hot words on the main thread and looks through them for a campaign. */
class HotWordUiHandler extends Handler {
    final HotWordProvider provider;

    HotWordUiHandler(HotWordProvider provider) {
        super(Looper.getMainLooper());
        this.provider = provider;
    }

    @Override
    public void handleMessage(Message msg) {
        HotWordProvider.handleHotWords(provider, (List) msg.obj);
    }
}
