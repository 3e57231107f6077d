package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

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
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallPaperLocalListViewTest {

    @Test
    public void aLocalWallpaperOpensInThePreviewAndIsDeletedThere() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[] {WallpaperUtils.getDownloadedPath(), WallpaperUtils.getUserDirPath()}) {
            File[] old = new File(dir).listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        File file = new File(WallpaperUtils.getDownloadedPath(), "lake.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperLocalListView view = new WallPaperLocalListView(host);
        GridView grid = (GridView) view.getChildAt(1);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(MyPhoneLocalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<WallpaperItem> items = preview.getParcelableArrayListExtra("listResult");
        assertEquals(file.getAbsolutePath(), items.get(0).path);

        MyPhoneLocalImagePreviewActivity activity = Robolectric.buildActivity(MyPhoneLocalImagePreviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.deleteLayout).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
