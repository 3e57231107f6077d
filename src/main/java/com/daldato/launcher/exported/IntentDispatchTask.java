package com.daldato.launcher.exported;

import android.content.Intent;

import com.daldato.launcher.style.component.LauncherService;

/** Hands a forwarded intent to the launcher service's handling, then lets the service forget its start. */
public class IntentDispatchTask implements Runnable {
    private final LauncherService service;
    private final int startId;
    private final Intent intent;

    public IntentDispatchTask(LauncherService service, int startId, Intent intent) {
        this.service = service;
        this.startId = startId;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            if (intent != null) {
                LauncherService.requestHandle(service, startId, intent);
            }
        } finally {
            LauncherService.requestRemove(service, startId);
        }
    }
}
