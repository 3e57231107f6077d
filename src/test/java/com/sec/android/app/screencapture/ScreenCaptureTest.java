package com.sec.android.app.screencapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void savedScreenshotIsPreviewedAndNotified() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File shot = new File(context.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ScreenCaptureManager.getInstance().notifyAndPreview(context, shot.getAbsolutePath());
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenCaptureAnimationActivity.class.getName(), preview.getComponent().getClassName());

        Robolectric.buildActivity(ScreenCaptureAnimationActivity.class, preview).setup();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(91));

        Robolectric.buildActivity(ScreenCaptureCloseNotificationActivity.class).setup();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void unreadableScreenshotClosesAtOnce() {
        Intent intent = new Intent().putExtra("imgPath", "/no/such/file.png");
        assertTrue(Robolectric.buildActivity(ScreenCaptureAnimationActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void installedRootToolIsMarked() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.shuame.mobile";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        NoRootRecommendSoftwareActivity activity = Robolectric.buildActivity(NoRootRecommendSoftwareActivity.class).setup().get();
        assertEquals(activity.getString(R.string.screenpcapture_noroot_recommend_has_installed),
                ((TextView) activity.findViewById(R.id.shuame_status)).getText().toString());
        assertEquals(activity.getString(R.string.screenpcapture_recommend_not_installed),
                ((TextView) activity.findViewById(R.id.baidu_status)).getText().toString());
    }
}
