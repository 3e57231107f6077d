package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.db.WallpaperDbHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.TagItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheLoadTaskTest {

    @Before
    public void freshDatabase() throws Exception {
        // the helper keeps the first test's database; each test has its own application
        Field field = WallpaperDbHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void settle() throws Exception {
        BackgroundWork.settle();
    }

    private WallpaperItem item(String id, String typeId) {
        WallpaperItem item = new WallpaperItem();
        item.id = id;
        item.url = "http://wallpaper.example/" + id + ".jpg";
        TagItem tag = new TagItem();
        tag.tagId = typeId;
        item.tags = new ArrayList<TagItem>(Arrays.asList(tag));
        return item;
    }

    @Test
    public void theOnlineSwapSetsTheNextUnusedWallpaperOfTheChosenStyle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = WallpaperUtils.getWallpaperDirPath();
        new File(dir).mkdirs();
        WallpaperDbHelper.insert(app, Arrays.asList(item("r7", "7"), item("r9", "9")), dir);
        FileOutputStream out = new FileOutputStream(new File(dir, "r9.jpg"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        new WallpaperCache(app).putString("wallpaper_type_id", "9");

        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        WallpaperSwapper.getInstance().swapOnline(app, handler, 0);
        BackgroundWork.settle();

        assertEquals(1, messages.size());
        assertEquals(0, messages.get(0).what);
        assertEquals(new File(dir, "r9.jpg").getPath(), new File((String) messages.get(0).obj).getPath());
        // shown once: the row is used, the other style's stays unused
        List<WallpaperItem> unused = WallpaperDbHelper.query(app, "select * from Wallpaper where isUsed='0'", null);
        assertEquals(1, unused.size());
        assertEquals("r7", unused.get(0).id);
    }
}
