package com.baidu.dx.personalize.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalThemePreviewActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
    }

    private Intent preview(String themeId) {
        return new Intent().putExtra("type", 0).putExtra("themeId", themeId);
    }

    @Test
    public void applyingThePreviewedThemeMakesItCurrentAndClosesThePreview() {
        ThemeConfig.getInstance(app).setCurrentThemeId("other");
        LocalThemePreviewActivity activity = Robolectric.buildActivity(LocalThemePreviewActivity.class, preview("0")).setup().get();
        Button apply = (Button) activity.findViewById(R.id.theme_preview_one);
        assertEquals("Apply", apply.getText().toString());

        apply.performClick();

        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThemeThatIsNotOnTheDeviceClosesThePreview() {
        LocalThemePreviewActivity activity = Robolectric.buildActivity(LocalThemePreviewActivity.class, preview("gone.theme.pkg")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
