package com.nd.hilauncherdev.widget.shop.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.drawer.app.data.AppUpdateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class WidgetShopUpdateItemViewTest {

    @Test
    public void finishedUpdateDownloadGoesToTheInstaller() throws Exception {
        File apk = new File(StoragePaths.DOWNLOAD_DIR + "com.example.clock.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity activity = Robolectric.setupActivity(Activity.class);
        WidgetShopUpdateItemView row = new WidgetShopUpdateItemView(activity, null);
        TextView button = new TextView(activity);
        button.setId(R.id.widget_shop_update_app_button);
        row.addView(button);
        row.onFinishInflate();
        row.setTag(R.id.tag_data, new AppUpdateItem("com.example.clock"));
        activity.setContentView(row);

        activity.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE")
                .putExtra("identification", "com.example.clock").putExtra("state", 3).putExtra("progress", 100));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(apk.getPath(), started.getData().getPath());
    }
}
