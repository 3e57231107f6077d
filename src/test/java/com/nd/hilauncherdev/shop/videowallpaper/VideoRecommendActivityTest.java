package com.nd.hilauncherdev.shop.videowallpaper;

import static org.junit.Assert.assertEquals;

import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoRecommendActivityTest {

    @Test
    public void withoutTheServerTheScreenOffersARetry() throws InterruptedException {
        VideoRecommendActivity activity = Robolectric.buildActivity(VideoRecommendActivity.class).setup().get();

        for (int i = 0; i < 100 && activity.loadingStateView.getState() != LoadingStateView.LoadingState.NetError; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(LoadingStateView.LoadingState.NetError, activity.loadingStateView.getState());
    }
}
