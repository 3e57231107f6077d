package com.nd.hilauncherdev.framework.view.commonsliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The listeners the drawer and its preview strip hang on a sliding view. */
@RunWith(RobolectricTestRunner.class)
public class CommonSlidingViewListenersTest {

    private CommonSlidingView view;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        view = new CommonSlidingView(RuntimeEnvironment.getApplication()) {
            @Override
            public View getItemView(CommonSlidingItem item, int position) {
                return new View(getContext());
            }
        };
        List<Integer> entries = new ArrayList<Integer>();
        for (int i = 0; i < 9; i++) {
            entries.add(i);
        }
        // 2 x 2 cells: 9 entries fill 3 pages.
        view.setDataList(Collections.singletonList(new GridLayoutConfig(10, 10, 2, 2, entries)));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void snapTellsTheTargetPageAndTheTipsThePageShown() {
        view.setOnSnapListener(new CommonSlidingView.OnCommonSlidingViewSnapListener() {
            @Override
            public void onSnapToScreen(int screen) {
                calls.add("snap " + screen);
            }
        });
        view.setOnScreenChangeListener(new CommonSlidingView.OnScreenChangeListener() {
            @Override
            public void updateTips(List slidings, int deltaX, int deltaY) {
                calls.add("tips " + deltaY + " of " + ((CommonSlidingItem) slidings.get(0)).getPageCount());
            }
        });

        view.snapToScreen(5);

        assertEquals(2, view.getCurrentScreen());
        assertEquals("[snap 2, tips 2 of 3]", calls.toString());
    }

    @Test
    public void menuKeyGoesToTheMenuListenerOnly() {
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_MENU, menu));

        view.setOnMenuListener(new CommonSlidingView.OnCommonSlidingViewMenuListener() {
            @Override
            public void onMenuPressed() {
                calls.add("menu");
            }
        });

        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[menu]", calls.toString());
    }
}
