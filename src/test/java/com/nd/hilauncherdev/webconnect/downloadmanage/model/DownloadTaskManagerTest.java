package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    @Test
    public void bindsTheServiceAndDeletesItsTasks() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadServerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadServerService.class),
                Robolectric.buildService(DownloadServerService.class, intent).create().get().onBind(intent));
        BaseDownloadInfo info = new BaseDownloadInfo("dtm-1", 0, "http://127.0.0.1:1/a.apk", "A",
                app.getCacheDir().getPath(), "a.apk", null);
        DownloadManager.getInstance().addTask(info, false);

        final List<Object> told = new ArrayList<Object>();
        DownloadTaskManager manager = new DownloadTaskManager(app);
        manager.setCallback(results -> told.add(((Boolean[]) results)[0]));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, told.get(0));
        assertTrue(manager.isConnected());
        assertTrue(manager.getDownloadTasks().containsKey("dtm-1"));

        assertTrue(manager.deleteTask("dtm-1"));
        assertFalse(manager.getDownloadTasks().containsKey("dtm-1"));
        manager.release();
        assertFalse(manager.isConnected());
    }
}
