package com.daldato.pandora;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the Pandora plug-in library: the host application initializes it once at start.
 */
public class PandoraLibrary {
    /** true runs plug-ins with the host's own system services; false routes them through Pandora. */
    public static boolean isFullFeatureMode;
    /** Set once the Pandora service is connected; null until then. */
    public static IPandoraService mPandoraService;

    private static PandoraLibrary sInstance;

    private final Application mApplication;

    private PandoraLibrary(Application application) {
        mApplication = application;
    }

    public static synchronized PandoraLibrary initialize(Context context, boolean fullFeatureMode) {
        if (sInstance == null) {
            sInstance = new PandoraLibrary((Application) context.getApplicationContext());
            isFullFeatureMode = fullFeatureMode;
        }
        return sInstance;
    }

    public static PandoraLibrary peekInstance() {
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }
}
