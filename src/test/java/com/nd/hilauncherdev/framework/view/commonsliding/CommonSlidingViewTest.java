package com.nd.hilauncherdev.framework.view.commonsliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSlidingViewTest {

    private CommonSlidingView view;
    private GridLayoutConfig grid;
    private final List<int[]> screenChanges = new ArrayList<int[]>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new CommonSlidingView(context) {
            @Override
            public View getItemView(CommonSlidingItem item, int position) {
                TextView text = new TextView(getContext());
                text.setText((String) item.getDataList().get(position));
                return text;
            }
        };
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            entries.add("entry" + i);
        }
        // 2 columns x 2 rows: 10 entries fill 3 pages (4, 4, 2).
        grid = new GridLayoutConfig(100, 100, 2, 2, entries);
        view.setDataList(Collections.singletonList(grid));
        view.setOnScreenChangeListener(new CommonSlidingView.OnScreenChangeListener() {
            @Override
            public void onScreenChanged(List dataList, int oldScreen, int newScreen) {
                screenChanges.add(new int[] {oldScreen, newScreen});
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    @Test
    public void entriesAreSplitIntoPagesAndSnappingTellsTheListener() {
        assertEquals(3, view.getPageCount());
        assertEquals(2, view.getPage(2).getChildCount());

        view.snapToScreen(2);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.computeScroll();

        assertEquals(2, view.getCurrentScreen());
        assertEquals(800, view.getScrollX());
        assertEquals(1, screenChanges.size());
        assertEquals(0, screenChanges.get(0)[0]);
        assertEquals(2, screenChanges.get(0)[1]);

        final Object[] clicked = new Object[4];
        view.setOnItemClickListener(new CommonSlidingView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int screen, int screenIndex, CommonSlidingItem item) {
                clicked[0] = position;
                clicked[1] = screen;
                clicked[2] = screenIndex;
                clicked[3] = item;
            }
        });
        view.getPage(2).getChildAt(1).performClick();
        assertEquals(9, clicked[0]);
        assertEquals(2, clicked[1]);
        assertEquals(1, clicked[2]);
        assertSame(grid, clicked[3]);
    }

    @Test
    public void aSlowDragPastHalfAPageComesToRestOnTheNextPage() {
        long t = 0;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 250, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 200, 0));

        assertEquals(1, view.getCurrentScreen());
        assertEquals(1, screenChanges.size());
        assertEquals(1, screenChanges.get(0)[1]);
    }
}
