package com.daldato.pandora;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the Pandora library: the application initializes it once, in full-feature mode or
 * not, and the library's classes reach the application through {@link #peekInstance()}.
 */
public class PandoraLibrary {

    public static boolean isFullFeatureMode;
    /** Set once the Pandora service is connected; null until then. */
    public static IPandoraService mPandoraService;

    private static PandoraLibrary instance;

    private final Application application;

    private PandoraLibrary(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(Context context, boolean fullFeatureMode) {
        if (instance == null) {
            instance = new PandoraLibrary((Application) context.getApplicationContext());
        }
        isFullFeatureMode = fullFeatureMode;
    }

    /** The initialized library, or null before {@link #initialize}. */
    public static PandoraLibrary peekInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }
}
