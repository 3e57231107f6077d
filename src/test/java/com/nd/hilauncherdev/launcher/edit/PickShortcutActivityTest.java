package com.nd.hilauncherdev.launcher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickShortcutActivityTest {

    @Test
    public void pickedAppMakesTheShortcutWhoseIntentGoesBackToTheLauncher() {
        ActivityController<PickShortcutActivity> controller = Robolectric.buildActivity(PickShortcutActivity.class).setup();
        PickShortcutActivity activity = controller.get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());
        Intent wanted = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, wanted.getAction());

        Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.example", "com.example.Maker");
        shadow.receiveResult(pick, Activity.RESULT_OK, maker);
        assertEquals("com.example.Maker", shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        Intent shortcut = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mail");
        shadow.receiveResult(maker, Activity.RESULT_OK, shortcut);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertSame(shortcut, shadow.getResultIntent());
    }

    @Test
    public void cancelledPickEndsWithoutAShortcut() {
        PickShortcutActivity activity = Robolectric.buildActivity(PickShortcutActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
