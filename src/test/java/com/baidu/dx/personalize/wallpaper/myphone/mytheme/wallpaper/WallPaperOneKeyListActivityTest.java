package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallPaperOneKeyListActivityTest {

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void wallpapersWithAThumbnailAreListedAndEmptyThumbnailsAreDropped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] old = new File(WallpaperUtils.getThumbnailDirPath()).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        write(new File(WallpaperUtils.getWallpaperDirPath(), "sea.jpg"), 10);
        write(new File(WallpaperUtils.getThumbnailDirPath(), "sea.jpg"), 4);
        File broken = new File(WallpaperUtils.getWallpaperDirPath(), "old.jpg");
        write(broken, 10);
        write(new File(WallpaperUtils.getThumbnailDirPath(), "old.jpg"), 0);

        WallPaperOneKeyListActivity activity = Robolectric.buildActivity(WallPaperOneKeyListActivity.class).setup().get();
        WallPaperOneKeyListView list = (WallPaperOneKeyListView) activity.findViewById(R.id.wplistview);
        long end = System.currentTimeMillis() + 5000;
        while (list.items.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, list.items.size());
        assertEquals(new File(WallpaperUtils.getWallpaperDirPath(), "sea.jpg").getPath(),
                new File(((WallpaperItem) list.items.get(0)).localPath).getPath());
        assertEquals(false, broken.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_shop_theme_list_ranking).getVisibility());
    }

    @Test
    public void theSpinnerLeavesOnceTheWallpapersAreListed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(WallpaperUtils.getWallpaperDirPath(), "sky.jpg"), 10);
        write(new File(WallpaperUtils.getThumbnailDirPath(), "sky.jpg"), 4);

        WallPaperOneKeyListActivity activity = Robolectric.buildActivity(WallPaperOneKeyListActivity.class).setup().get();
        WallPaperOneKeyListView list = (WallPaperOneKeyListView) activity.findViewById(R.id.wplistview);
        long end = System.currentTimeMillis() + 5000;
        while (list.items.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(false, list.items.isEmpty());
        assertEquals(View.GONE, list.waitLayout.getVisibility());
    }
}
