package com.daldato.launcher.exported;

/** The content process's data: set up once with the application. */
public class ContentManager {
    private static ContentManager instance;
    private android.content.Context context;

    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    public void init(android.content.Context context) {
        this.context = context;
        ContentHelper.init(context);
    }
}
