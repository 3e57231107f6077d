package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    @Test
    public void sharingToQqCopiesTheNumberAndSaysQqIsMissing() {
        AboutSettingsActivity activity = Robolectric.setupActivity(AboutSettingsActivity.class);
        activity.findViewById(R.id.qq_layout).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getText().toString());
        assertEquals(activity.getString(com.baidu.dx.notify.R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }
}
