package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitForDownloadDialogTest {

    @Test
    public void showsTheDownloadAndCancelClosesIt() {
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1:1/dxhome.apk").putExtra("NAME", "DX Home 9.9");
        WaitForDownloadDialog dialog = Robolectric.buildActivity(WaitForDownloadDialog.class, intent).setup().get();
        assertEquals("DX Home 9.9", ((TextView) dialog.findViewById(2131166708)).getText().toString());
        assertEquals("0 / 0", dialog.progressText.getText().toString());

        dialog.findViewById(2131166712).performClick();
        assertTrue(dialog.isFinishing());
    }
}
