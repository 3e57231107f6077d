package com.baidu.dx.personalize.theme.assit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveThemeHelperTest {

    @Test
    public void confirmingTheApplyDialogAppliesTheThemeAndClosesTheScreen() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(RuntimeEnvironment.getApplication());
        ThemeRepository.addTheme("ink", "Ink", "ink/");
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();

        ConfirmDialog dialog = LiveThemeHelper.buildApplyDialogWithHandler(activity, new Handler(), true, "ink", false);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ink", ThemeConfig.getInstance(activity).getCurrentThemeId());
        assertTrue(activity.isFinishing());
    }
}
