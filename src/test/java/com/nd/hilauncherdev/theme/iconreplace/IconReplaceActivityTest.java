package com.nd.hilauncherdev.theme.iconreplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class IconReplaceActivityTest {

    @Test
    public void theItemsNameIsShownAndTheDefaultThemeIsOfferedFirst() {
        Intent target = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.cam", "com.example.cam.Main"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconReplaceActivity.class)
                .putExtra("intent", target).putExtra("name", "Camera").putExtra("itemType", 0);

        IconReplaceActivity activity = Robolectric.buildActivity(IconReplaceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Camera", ((TextView) activity.findViewById(R.id.icon_name)).getText().toString());
        assertEquals("0", activity.themeAdapter.getThemeItem(0).id);
    }

    /** Each theme offered (the default theme: the apps' own icons; a theme folder: its pictures) previews its icons. */
    @Test
    public void eachOfferedThemePreviewsItsIcons() throws Exception {
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(settings);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(settings, launcher);
        File drawables = new File(LauncherPaths.THEMES_DIR, "Dune/res/drawable");
        drawables.mkdirs();
        FileOutputStream icon = new FileOutputStream(new File(drawables, "com_android_alarmclock_com_android_alarmclock_alarmclock.png"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        icon.close();
        ThemeManager.getInstance().installTheme(RuntimeEnvironment.getApplication(), drawables.getParentFile().getParentFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconReplaceActivity.class)
                .putExtra("intent", new Intent(Intent.ACTION_MAIN).setComponent(settings)).putExtra("name", "Settings").putExtra("itemType", 0);
        IconReplaceActivity activity = Robolectric.buildActivity(IconReplaceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Dune", activity.themeAdapter.getThemeItem(1).id);

        for (int position = 0; position < 2; position++) {
            activity.onItemClick(null, null, position, 0);
            ThemeIconsPreviewActivity preview = Robolectric.buildActivity(ThemeIconsPreviewActivity.class,
                    Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 50 && preview.iconDrawables.isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(preview.iconDrawables.size() >= 1 + position);
        }
        ThemeManager.getInstance().removeTheme(activity, "Dune");
    }
}
