package com.baidu.dx.personalize.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
public class LocalThemeServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
    }

    @Test
    public void aBoundClientAppliesTheDefaultTheme() throws Exception {
        ThemeConfig.getInstance(app).setCurrentThemeId("other");
        LocalThemeService service = Robolectric.setupService(LocalThemeService.class);
        ILocalThemeService binder = ILocalThemeService.LocalThemeServiceStub.asInterface(service.onBind(null));

        binder.applyThemeWithOptions("0", false, false);

        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());
    }
}
