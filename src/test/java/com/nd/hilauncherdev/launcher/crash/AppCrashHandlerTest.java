package com.nd.hilauncherdev.launcher.crash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.After;
import org.junit.Before;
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

    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        before = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        // the report thread keeps its own looper for the dialog: end it
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread() instanceof CrashReportThread) {
                looper.quitSafely();
            }
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenToCrashFolderAndOffersFeedbackDialog() throws Exception {
        AppCrashHandler handler = AppCrashHandler.getInstance();
        handler.init(RuntimeEnvironment.getApplication());
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String[] logs = new File(LauncherPaths.getBaseDir() + "/crash/").list();
        assertNotNull(logs);
        assertTrue(logs.length == 1 && logs[0].startsWith("crash-"));
    }

    @Test
    public void theLauncherApplicationInstallsItForEveryThread() throws Exception {
        assertSame(AppCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("background");
            }
        });
        worker.start();
        worker.join();
        File dir = new File(LauncherPaths.getBaseDir() + "/crash/");
        for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) {
            Thread.sleep(50);
        }
        assertNotNull(dir.list());
        assertTrue(dir.list().length > 0);
    }
}
