package com.baidu.dx.personalize.ring;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The ringtone picker: a downloaded ring is listed, tapped and handed back with OK. */
@RunWith(RobolectricTestRunner.class)
public class NdRingActivityTest {

    @Test
    public void aDownloadedRingIsPickedWithOk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ringFile = File.createTempFile("bell", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ringFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RingItem ring = new RingItem();
        ring.setName("Bell");
        ring.setPath(ringFile.getAbsolutePath());
        new File(RingConfig.ringDir).mkdirs();
        FileUtil.writeFile(ring.getData(), RingConfig.ringDir + "/", "detail.dat");

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && activity.localSongs.isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.localListView.getAdapter().getCount());

        activity.onItemClick(activity.localListView, null, 0, 0);
        new PickerOkListener(activity).onClick(null);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri picked = shadow.getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        assertEquals(Uri.fromFile(ringFile), picked);
    }
}
