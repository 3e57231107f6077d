package com.nd.hilauncherdev.launcher.crash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppCrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenToCrashFolderAndOffersFeedbackDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppCrashHandler handler = AppCrashHandler.getInstance();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        handler.init(RuntimeEnvironment.getApplication());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // the report thread keeps its own looper for the dialog: end it
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread() instanceof CrashReportThread) {
                    looper.quitSafely();
                }
            }
        }
        String[] logs = new File(LauncherPaths.getBaseDir() + "/crash/").list();
        assertNotNull(logs);
        assertTrue(logs.length == 1 && logs[0].startsWith("crash-"));
    }
}
