package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Gallery;

import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScrollPreviewImgActivityTest {

    @Test
    public void showsEachPreviewFromTheChosenOneAndATapCloses() {
        Intent intent = new Intent().putExtra("curImagePostion", 1).putStringArrayListExtra("imageUrlList",
                new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg")));
        ScrollPreviewImgActivity activity = Robolectric.buildActivity(ScrollPreviewImgActivity.class, intent).setup().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.theme_shop_theme_detail_image_large);
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());

        gallery.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
    }
}
