package com.daldato.wallpaper.activity;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.daldato.wallpaper.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OneKeyChangeWallpaperActivityTest {

    /** A local picture has a contentId (its file), so the second press moves on to the built-in wallpaper. */
    @Test
    public void cyclesFromALocalPictureToTheBuiltInWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), ".dxcontent/images");
        dir.mkdirs();
        File picture = new File(dir, "a.jpg");
        picture.createNewFile();

        Robolectric.buildActivity(OneKeyChangeWallpaperActivity.class).setup();
        assertEquals(picture.getAbsolutePath(), PrefUtils.getString(RuntimeEnvironment.getApplication(), "last_id", ""));

        Robolectric.buildActivity(OneKeyChangeWallpaperActivity.class).setup();
        assertEquals("dx_wallpaper01", PrefUtils.getString(RuntimeEnvironment.getApplication(), "last_id", ""));
    }
}
