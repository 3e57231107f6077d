package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftUpdateDialogTest {

    @Test
    public void anAutomaticPromptShowsTheNewsAndCanSilenceTheVersion() {
        Intent intent = new Intent().putExtra("soft_url", "http://127.0.0.1:1/dxhome.apk")
                .putExtra("new_version", "9.9").putExtra("content", "Faster drawer").putExtra("autoHint", true);
        SoftUpdateDialog dialog = Robolectric.buildActivity(SoftUpdateDialog.class, intent).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.update_content)).getText().toString().endsWith("\nFaster drawer"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox_not_alert_layout).getVisibility());

        ((CheckBox) dialog.findViewById(R.id.checkbox_not_alert)).setChecked(true);
        dialog.findViewById(R.id.btn_iknow).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals("9.9", com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase.getBaseInstance().getBasePrefs()
                .getString("not_alert_update_version", null));
    }
}
