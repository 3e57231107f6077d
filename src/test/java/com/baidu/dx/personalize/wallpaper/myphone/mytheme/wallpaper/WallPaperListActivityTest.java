package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperListActivityTest {

    @Test
    public void showsTheCategoryAndLoadsItsWallpapers() {
        Intent intent = new Intent().putExtra("catename", "Sea").putExtra("cateid", "12");
        WallPaperListActivity activity = Robolectric.buildActivity(WallPaperListActivity.class, intent).setup().get();
        WallPaperListView list = (WallPaperListView) activity.findViewById(R.id.wplistview);
        assertEquals(2, list.itemType);
        android.widget.TextView title = org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.headerView), "title");
        assertEquals("Sea", title.getText().toString());
    }
}
