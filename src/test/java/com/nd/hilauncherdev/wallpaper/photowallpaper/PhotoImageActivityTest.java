package com.nd.hilauncherdev.wallpaper.photowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoImageActivityTest {

    @Test
    public void thePhotoIsShownAndTheStillModeOffersTheUprightCards() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        PhotoImageActivity activity = Robolectric.buildActivity(PhotoImageActivity.class,
                new Intent().putExtra("photoPath", photo.getPath())).setup().get();
        assertTrue(activity.photoView.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalcard_sliding_view).getVisibility());

        activity.findViewById(com.baidu.dx.notify.R.id.crop_wp_not_scroll).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.verticalcard_sliding_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.horizontalcard_sliding_view).getVisibility());
    }
}
