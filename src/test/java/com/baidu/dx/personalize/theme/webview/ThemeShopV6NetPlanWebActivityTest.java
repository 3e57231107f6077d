package com.baidu.dx.personalize.theme.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV6NetPlanWebActivityTest {

    @Test
    public void opensThePlansPageInItsWebView() {
        Intent intent = new Intent().putExtra("postUrl", "http://127.0.0.1:1/plan.html").putExtra("postTitle", "Data plans");
        ThemeShopV6NetPlanWebActivity activity = Robolectric.buildActivity(ThemeShopV6NetPlanWebActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.theme_list_content);
        assertEquals("http://127.0.0.1:1/plan.html", shadowOf(web).getLastLoadedUrl());
    }
}
