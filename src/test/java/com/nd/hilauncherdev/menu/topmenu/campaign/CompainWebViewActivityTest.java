package com.nd.hilauncherdev.menu.topmenu.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CompainWebViewActivityTest {

    private CompainWebViewActivity open() {
        Intent intent = new Intent().putExtra("postUrl", "https://campaign.example/page?id=7")
                .putExtra("postComParam", "Mt=4&Pid=106");
        return Robolectric.buildActivity(CompainWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsCampaignPageAndReloadsOnResultOne() {
        CompainWebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://campaign.example/page?id=7&Mt=4&Pid=106", web.getLastLoadedUrl());

        activity.url = "https://campaign.example/next";
        activity.sendBroadcast(new Intent(CompainWebViewActivity.ACTION_RESULT).putExtra("resultCode", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://campaign.example/page?id=7&Mt=4&Pid=106", web.getLastLoadedUrl());

        activity.sendBroadcast(new Intent(CompainWebViewActivity.ACTION_RESULT).putExtra("resultCode", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.dropDownState);
        assertEquals("https://campaign.example/next", web.getLastLoadedUrl());
    }

    @Test
    public void bindAnswerSetsBoundFlag() {
        CompainWebViewActivity activity = open();
        activity.sendBroadcast(new Intent(CompainWebViewActivity.ACTION_BIND).putExtra("success", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CompaignServiceBridge.bindPhone);

        activity.sendBroadcast(new Intent(CompainWebViewActivity.ACTION_BIND));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CompaignServiceBridge.bindPhone);
    }

    @Test
    public void backClosesWhenNoHistory() {
        CompainWebViewActivity activity = open();
        activity.findViewById(com.nd.hilauncherdev.R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
