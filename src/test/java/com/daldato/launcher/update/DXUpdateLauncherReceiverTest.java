package com.daldato.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldato.launcher.exported.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DXUpdateLauncherReceiverTest {

    private static Intent update(int versionCode) {
        return new Intent("com.daldato.appupdate.intent.NEW_UPDATE").putExtra("new_vc", versionCode)
                .putExtra("new-vn", "5.0").putExtra("update-file-size", "3145728");
    }

    @Test
    public void aNewVersionIsAskedAboutWithItsSize() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        new DXUpdateLauncherReceiver().onReceive(app, update(50));

        assertEquals("3.00M", UpdateHelper.fileSize.replace(',', '.'));
        assertEquals(UpdateHelper.ASK_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVersionTheUserDeclinedIsNotAskedAboutAgain() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateHelper.saveUserChoice(app, true, 51);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        new DXUpdateLauncherReceiver().onReceive(app, update(51));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
