package com.daldato.launcher.exported;

/** The helper process's environment (prod or test), kept for its services. */
public class ProcessDispatcher {
    private static ProcessDispatcher instance;
    private final android.content.Context context;

    private ProcessDispatcher(android.content.Context context) {
        this.context = context;
    }

    public static synchronized ProcessDispatcher getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new ProcessDispatcher(context);
        }
        return instance;
    }

    public void setEnvironment(String env) {
        context.getSharedPreferences("style_process", android.content.Context.MODE_PRIVATE).edit().putString("environment", env).commit();
    }
}
