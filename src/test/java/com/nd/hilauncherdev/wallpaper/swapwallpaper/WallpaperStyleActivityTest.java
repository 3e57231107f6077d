package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.WallpaperCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStyleActivityTest {

    private WallpaperCache.WallpaperType type(String id, String name) {
        WallpaperCache.WallpaperType t = new WallpaperCache.WallpaperType();
        t.id = id;
        t.name = name;
        t.imageUrl = "http://wallpaper.example/" + id + ".png";
        return t;
    }

    @Test
    public void theCachedStylesAreListedAndTheChosenOnesSavedOnLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperCache cache = new WallpaperCache(app);
        List<WallpaperCache.WallpaperType> types = new ArrayList<WallpaperCache.WallpaperType>();
        types.add(type("7", "Scenery"));
        types.add(type("9", "Cars"));
        cache.saveWallpaperTypes(types);
        cache.putString("wallpaper_type_id", "7");
        cache.putLong("sp_time", System.currentTimeMillis());

        ActivityController<WallpaperStyleActivity> controller = Robolectric.buildActivity(WallpaperStyleActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.wallpaperList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View cars = list.getChildAt(1);
        assertEquals("Cars", ((TextView) cars.findViewById(R.id.dialog_select_item_desc)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.isCheck)).isChecked());
        assertFalse(((CheckBox) cars.findViewById(R.id.isCheck)).isChecked());

        cars.findViewById(R.id.itemLayout).performClick();
        controller.pause();

        assertEquals("7,9", cache.getString("wallpaper_type_id", ""));
    }
}
