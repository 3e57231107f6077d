package com.daldato.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressActivityTest {

    @Test
    public void theBarFollowsTheDownloadAndTheDialogClosesWhenItEnds() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        DownloadProgressActivity activity = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get();

        activity.onUpdateProgress(activity, 256, 1024);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());

        activity.onDownloadComplete(activity, "update-60.apk", true, 0, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
