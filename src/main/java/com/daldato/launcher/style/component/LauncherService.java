/*
 * Receives intents forwarded by LauncherReceiver and records each one under its start id. For the
 * forwarding action it posts an IntentDispatchTask to TaskExecutor's idle queue. The static
 * requestHandle and requestRemove hooks let code outside the class run handleIntent and
 * removeIntent. removeIntent stops the service once the pending map becomes empty.
 */
package com.daldato.launcher.style.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.daldato.launcher.exported.BinderProvider;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.IntentDispatchTask;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.library.events.EventSource;

public class LauncherService extends Service {
    /**
     * The latest start id seen. With it, stopSelf(lastStartId) stops the service only if no newer
     * start has arrived since.
     */
    private int lastStartId = -1;
    /**
     * Maps each start id to the intent it received. It is always read and written while
     * synchronized on the service.
     */
    SparseArray pendingIntents = new SparseArray();

    public static void requestRemove(LauncherService service, int startId) {
        service.removeIntent(startId);
    }

    public static void requestHandle(LauncherService service, int startId, Intent intent) {
        service.handleIntent(startId, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // A null intent records nothing and schedules nothing.
        if (intent != null) {
            synchronized (this) {
                lastStartId = startId;
                pendingIntents.put(startId, intent);
            }

            final String action = intent.getAction();
            final Intent internalIntent = (Intent) intent.getParcelableExtra("dianxin.intent_data_obj");

            // Intents with any other action stay in pendingIntents and get no dispatch task.
            if ("dianxin.action.intent_forwarding".equals(action)) {
                TaskExecutor.postIdle(new IntentDispatchTask(this, startId, internalIntent));
            }
        }
        return super.onStartCommand(intent, flag, startId);
    }

    private void handleIntent(int startId, Intent intent) {
        if (DebugConfig.DEBUG)
            Logger.debug("Received intent: " + intent + ", process in thread=" + Thread.currentThread().getId());
        String action = intent.getAction();
        // Only actions starting with "android." are dispatched. Other forwarded intents are logged
        // at most.
        if (action != null && action.startsWith("android.")) {
            EventSource.dispatch(intent);
        }
    }

    /**
     * For example, with starts 1 and 2 pending and lastStartId at 2, removing 1 leaves one entry.
     * Removing 2 then empties the map and calls stopSelf(2).
     */
    private void removeIntent(int startId) {
        synchronized (this) {
            pendingIntents.remove(startId);
            if (pendingIntents.size() == 0)
                stopSelf(lastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return BinderProvider.getBinder();
    }
}
