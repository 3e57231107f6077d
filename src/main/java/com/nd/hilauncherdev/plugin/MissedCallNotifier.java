package com.nd.hilauncherdev.plugin;

import android.content.Intent;
import android.util.Log;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class MissedCallNotifier implements Runnable {
    final MissedCallObserver observer;

    MissedCallNotifier(MissedCallObserver missedCallObserver) {
        this.observer = missedCallObserver;
    }

    @Override
    public void run() {
        Log.d("MissedCallContentObserver", "onChange...");
        int num = HintCounter.getPhoneHintCount(observer.context);
        if (num != observer.lastCount) {
            observer.lastCount = num;

            Intent refreshPhoneUpdate = new Intent(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
            refreshPhoneUpdate.putExtra("apphinttype", "apphinttypephone");
            refreshPhoneUpdate.putExtra("apphintcount", num);
            observer.context.sendBroadcast(refreshPhoneUpdate);
        }
    }
}
