package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ThemeTwoCodeActivityTest {
    @Test
    public void loadsCodePageShowsErrorAndRetries() {
        Intent intent = new Intent().putExtra("resid", "42");
        ThemeShopV2ThemeTwoCodeActivity activity = Robolectric
                .buildActivity(ThemeShopV2ThemeTwoCodeActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.theme_list_content);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().endsWith("scantest.aspx?resid=42"));

        shadow.getWebViewClient().onReceivedError(web, -2, "offline", shadow.getLastLoadedUrl());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View error = activity.findViewById(R.id.neterror_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        activity.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
