package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReadMeDownloadReceiverTest {

    @Test
    public void theGuideFollowsItsThemeDownloadUntilInstalled() {
        ReadMeNewActivity guide = Robolectric.buildActivity(ReadMeNewActivity.class).setup().get();
        ReadMeSlidingView.PageInfo male = (ReadMeSlidingView.PageInfo) guide.slidingView.pageInfoById
                .get(ReadMeSlidingView.DEFAULT_MALE_THEME_ID);

        guide.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE")
                .putExtra("identification", ReadMeSlidingView.DEFAULT_MALE_THEME_ID)
                .putExtra("state", 0).putExtra("progress", 40));
        ShadowLooper.idleMainLooper();
        assertEquals(40, male.progress);

        guide.sendBroadcast(new Intent("com.daldato.dxhome.response.theme.apt.install")
                .putExtra("serverThemeID", ReadMeSlidingView.DEFAULT_MALE_THEME_ID).putExtra("themeid", "t.apt"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, male.state);
        assertEquals("t.apt", male.themePath);
    }
}
