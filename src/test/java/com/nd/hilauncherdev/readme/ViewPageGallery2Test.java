package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPageGallery2Test {

    @Test
    public void movingIsKeptInsideTheGalleryAndOnlyAChangeIsTold() {
        ViewPageGallery2 gallery = new ViewPageGallery2(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            gallery.addView(new View(RuntimeEnvironment.getApplication()));
        }
        final List<Integer> told = new ArrayList<Integer>();
        gallery.setPageListener(new ViewPageGallery2.PageListener() {
            @Override
            public void onPageSelected(int index) {
                told.add(index);
            }
        });

        gallery.setCurrentItem(5);
        gallery.setCurrentItem(2);
        gallery.setCurrentItem(-1);

        assertEquals(0, gallery.getCurrentItem());
        assertEquals(2, told.size());
        assertEquals(Integer.valueOf(2), told.get(0));
        assertEquals(Integer.valueOf(0), told.get(1));
    }
}
