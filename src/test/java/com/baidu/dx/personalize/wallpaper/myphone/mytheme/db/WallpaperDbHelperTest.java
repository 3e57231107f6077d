package com.baidu.dx.personalize.wallpaper.myphone.mytheme.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.TagItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDbHelperTest {

    private static WallpaperItem item(String id, String tagId) {
        WallpaperItem item = new WallpaperItem();
        item.id = id;
        item.downloadUrl = "http://pic.example/wp/" + id + ".jpg";
        TagItem tag = new TagItem();
        tag.tagId = tagId;
        item.tags = new ArrayList<TagItem>(Arrays.asList(tag));
        return item;
    }

    @Test
    public void storedWallpapersAreFoundByTagUntilUsed() {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperDbHelper.insert(context, Arrays.asList(item("11", "3"), item("12", "7"), item("13", "9")), "/sdcard/wp");

        List<WallpaperItem> unused = WallpaperDbHelper.query(context,
                "select * from Wallpaper where isUsed='0' and typeId in(?,?) order by id", new String[]{"3", "7"});
        assertEquals(2, unused.size());
        assertEquals("11", unused.get(0).id);
        assertEquals("/sdcard/wp/11.jpg", unused.get(0).localPath);

        WallpaperDbHelper.execSql(context, "update Wallpaper set isUsed='1' where resId='11'");
        unused = WallpaperDbHelper.query(context, "select * from Wallpaper where isUsed=? order by id", new String[]{"0"});
        assertEquals(Arrays.asList("12", "13"), Arrays.asList(unused.get(0).id, unused.get(1).id));
    }
}
