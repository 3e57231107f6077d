package com.daldato.launcher.eastereggs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CaptureConfig;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EggsDetailActivityTest {

    private static File gif(String name) throws Exception {
        File dir = new File(CaptureConfig.gifDir);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void deletingAGifShowsTheOneLeftAndCountsAgain() throws Exception {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        File older = gif("1.gif");
        File newer = gif("2.gif");

        EggsDetailActivity activity = Robolectric.buildActivity(EggsDetailActivity.class).setup().get();
        TextView percent = (TextView) activity.findViewById(R.id.percent);
        assertEquals("1/2", percent.getText().toString());

        SystemClock.sleep(600);
        activity.findViewById(R.id.egg_btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals("1/1", percent.getText().toString());
        older.delete();
    }
}
