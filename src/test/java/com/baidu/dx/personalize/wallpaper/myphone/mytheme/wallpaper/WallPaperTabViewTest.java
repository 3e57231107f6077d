package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallPaperTabViewTest {

    @Test
    public void eachWallpaperTabAsksForItsOwnListWhenShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalizeActivityGroup.class)
                .putExtra(PersonalizeActivityGroup.EXTRA_PERSONALIZE_TAB, PersonalizeActivityGroup.TAB_WALLPAPER)
                .putExtra(PersonalizeActivityGroup.EXTRA_SECOND_TAB, 1);
        PersonalizeActivityGroup group = Robolectric.buildActivity(PersonalizeActivityGroup.class, intent).setup().get();

        WallPaperTabView tabs = (WallPaperTabView) ((FrameLayout) group.findViewById(R.id.personalize_content)).getChildAt(0);
        WallPaperLazyViewPager pager = (WallPaperLazyViewPager) tabs.findViewById(R.id.pager);
        assertEquals(4, pager.getChildCount());
        assertEquals(1, pager.getCurrentScreen());
        WallPaperListView latest = (WallPaperListView) pager.getChildAt(0);
        assertEquals(0, latest.itemType);

        tabs.selectPage(0);

        assertEquals(1, latest.itemType);
        assertTrue(((WallPaperClassifyListView) pager.getChildAt(2)).firstLoad);
    }
}
