package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneOnlineImagePreviewActivityTest {

    private MyPhoneOnlineImagePreviewActivity start(String id) {
        WallpaperItem item = new WallpaperItem();
        item.id = id;
        item.name = "Lake";
        item.downloadUrl = "http://wp.example/" + id + ".jpg";
        item.previewUrl = "http://wp.example/31_p.jpg";
        item.thumbUrl = "http://wp.example/31_t.jpg";
        ArrayList<WallpaperItem> list = new ArrayList<WallpaperItem>();
        list.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneOnlineImagePreviewActivity.class)
                .putParcelableArrayListExtra("listResult", list);
        return Robolectric.buildActivity(MyPhoneOnlineImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void aWallpaperNotYetDownloadedOffersTheDownload() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyPhoneOnlineImagePreviewActivity activity = start("31");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.applyLayout).getVisibility());
    }

    @Test
    public void aDownloadedWallpaperCanBeAppliedOrDeleted() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyPhoneOnlineImagePreviewActivity activity = start("32");
        File file = new File(activity.getLocalPath());
        file.getParentFile().mkdirs();
        file.createNewFile();

        activity.updateButtonState();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.applyLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadLayout).getVisibility());
    }
}
