package com.daldato.launcher2.dxhot.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.daldato.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DXHotShelfItemViewTest {

    @Test
    public void itemCentresItsWrapperAndLeavesRoomForTheSideImage() {
        Context context = RuntimeEnvironment.getApplication();
        DXHotShelfItemView item = (DXHotShelfItemView) View.inflate(context, R.layout.dxhot_shelf_item_img, null);
        float density = context.getResources().getDisplayMetrics().density;
        int wrap = Math.round(80 * density);
        int side = Math.round(10 * density);

        item.applyHorizontalPadding(wrap + 200);

        assertEquals(100, item.getPaddingLeft());
        assertEquals(100 - side, item.getPaddingRight());
    }
}
