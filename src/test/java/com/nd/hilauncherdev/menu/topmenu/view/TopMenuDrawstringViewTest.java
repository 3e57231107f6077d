package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class TopMenuDrawstringViewTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void aTapOnTheHandleOpensTheTopMenuOverTheWholeScreen() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TopMenuDrawstringView handle = launcher.topMenuView;
        assertNotNull(handle);

        handle.mainLayout.reset();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, handle.mainLayout.getVisibility());
        assertEquals(DisplayUtils.getScreenSize()[1], handle.mainLayout.getClipHeight());
    }

    @Test
    public void theMenuKeyOpensTheTopMenuAndATapOnItsSearchOpensTheSearchScreen() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TopMenuDrawstringView handle = launcher.topMenuView;

        View window = launcher.getWindow().getDecorView();
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, handle.mainLayout.getVisibility());
        assertEquals(DisplayUtils.getScreenSize()[1], handle.mainLayout.getClipHeight());
        handle.mainLayout.findViewById(com.daldato.dxhome.R.id.top_menu_search_layout).performClick();
        assertEquals(com.nd.hilauncherdev.launcher.navigation.SearchActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdvancedSettingsOfferTheTopMenuHandle() {
        android.preference.PreferenceActivity settings = Robolectric.buildActivity(com.nd.hilauncherdev.settings.AdvancedSettingsActivity.class).setup().get();
        android.preference.CheckBoxPreference handleSetting = (android.preference.CheckBoxPreference) settings.findPreference("settings_advanced_bazinga");

        handleSetting.setChecked(true);

        assertEquals(true, settings.getSharedPreferences("settings", 0).getBoolean("settings_advanced_bazinga", false));
    }
}
