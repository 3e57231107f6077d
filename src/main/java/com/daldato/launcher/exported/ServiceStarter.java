package com.daldato.launcher.exported;

/** Starts the launcher's background service. */
public class ServiceStarter {
    public static void start(android.content.Context context) {
        context.startService(new android.content.Intent(context,
                com.daldato.launcher.style.component.LauncherService.class));
    }
}
