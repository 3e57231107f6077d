package com.baidu.dx.personalize.theme.shop.customview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingStateViewTest {

    private int retries;

    @Test
    public void errorMessageRetriesOnlyAfterANetError() {
        LoadingStateView view = new LoadingStateView(RuntimeEnvironment.getApplication());
        view.setOnRetryListener(new LoadingStateView.LoadingStateListener() {
            @Override
            public void onRetry() {
                retries++;
            }
        });
        View message = ((ViewGroup) view).getChildAt(1);

        view.setState(LoadingStateView.LoadingState.Loading);
        message.performClick();
        assertEquals(0, retries);

        view.setState(LoadingStateView.LoadingState.NetError);
        assertEquals(View.VISIBLE, message.getVisibility());
        message.performClick();
        assertEquals(1, retries);

        view.setState(LoadingStateView.LoadingState.None);
        assertEquals(View.GONE, view.getVisibility());
    }
}
