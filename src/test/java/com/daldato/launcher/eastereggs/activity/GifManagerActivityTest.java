package com.daldato.launcher.eastereggs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CaptureConfig;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifManagerActivityTest {

    @Test
    public void aThumbnailOpensItsGifInThePager() throws Exception {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        File dir = new File(CaptureConfig.gifDir);
        dir.mkdirs();
        File first = new File(dir, "a.gif");
        File second = new File(dir, "b.gif");
        first.createNewFile();
        second.createNewFile();

        GifManagerActivity activity = Robolectric.buildActivity(GifManagerActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gif_mgr_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(second.getPath(), grid.getAdapter().getItem(0));

        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EggsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));
        first.delete();
        second.delete();
    }
}
