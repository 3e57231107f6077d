package com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperUtilsTest {

    private static void write(String path, int bytes) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void downloadedWallpapersAreCopiedToTheUserFolderAndEmptyOnesDropped() throws Exception {
        write(WallpaperDirs.downloaded + "/sea.jpg", 1536);
        write(WallpaperDirs.downloaded + "/broken.jpg", 0);

        List<WallpaperItem> items = WallpaperUtils.loadWallpaperItems();

        assertEquals(1, items.size());
        WallpaperItem sea = items.get(0);
        assertEquals(WallpaperDirs.wallpaper + "/sea.jpg", sea.displayPath);
        assertEquals(sea.displayPath, sea.path);
        assertEquals(WallpaperDirs.downloaded + "/sea.jpg", sea.sourcePath);
        assertEquals("1.50KB", sea.size);
        assertTrue(new File(sea.displayPath).isFile());
        assertFalse(new File(WallpaperDirs.downloaded + "/broken.jpg").exists());
    }
}
