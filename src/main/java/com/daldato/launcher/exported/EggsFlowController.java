package com.daldato.launcher.exported;

import android.app.Activity;

/**
 * The easter-egg campaign's flow around the capture screen. Stand-in: the campaign's server is not
 * here, so a capture is answered at once as not granted (no egg), and the screen goes on scanning.
 */
public class EggsFlowController {

    private static EggsFlowController instance;

    private Activity captureActivity;

    public static synchronized EggsFlowController getInstance() {
        if (instance == null) {
            instance = new EggsFlowController();
        }
        return instance;
    }

    /** A photo was taken on the capture screen; the callback gets the campaign's answer. */
    public void start(Activity activity, PermissionResultCallback callback) {
        captureActivity = activity;
        callback.onResult(false);
    }

    /** The capture screen is left (2: the home key). */
    public void onCaptureExit(int reason) {
        Logger.debug("EggsFlowController: capture left " + reason);
        captureActivity = null;
    }

    public void onCaptureFinished() {
        captureActivity = null;
    }
}
