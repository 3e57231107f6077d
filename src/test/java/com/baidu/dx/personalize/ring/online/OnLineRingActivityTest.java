package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnLineRingActivityTest {

    @After
    public void clear() {
        LocalRingView.loadedRings.clear();
    }

    @Test
    public void theLocalTabListsTheDownloadedRings() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        File song = new File(RingConfig.ringDir, "Rain_7.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        RingItem ring = new RingItem();
        ring.setId(7);
        ring.setName("Rain");
        ring.setPath(song.getPath());
        FileUtil.writeFile(ring.getData(), RingConfig.ringDir + "/", "detail.dat");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 3);

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
        RingTabView tabs = (RingTabView) activity.findViewById(R.id.tabview);
        View local = tabs.getPager().getChildAt(3);
        ListView list = (ListView) local.findViewById(R.id.ring_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(3, tabs.getCurrentTab());
        assertTrue(local instanceof LocalRingView);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Rain", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
