package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.net.ServerRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The theme shop's main screen, as the personalize screen or a shortcut opens it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2MainActivityTest {

    @Test
    public void theShopOpensOnItsLocalTabWhenAskedAndTellsTheLauncherItIsUp() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        // No shop server: the online tabs' requests fail at once.
        ServerRequest.setServerUrl(context, "http://127.0.0.1:1");
        Intent intent = new Intent(context, ThemeShopV2MainActivity.class).putExtra("isLocalTheme", true);

        ActivityController<ThemeShopV2MainActivity> controller = Robolectric.buildActivity(ThemeShopV2MainActivity.class, intent).setup();
        ThemeTabLazyView tabs = (ThemeTabLazyView) controller.get().getCurrentTabView();

        assertTrue(tabs.isLocalTabSelected());
        assertTrue(ThemeShopV3LauncherExAPI.isShopReady(context));
        controller.pause().stop().destroy();
        assertFalse(ThemeShopV3LauncherExAPI.isShopReady(context));
    }
}
