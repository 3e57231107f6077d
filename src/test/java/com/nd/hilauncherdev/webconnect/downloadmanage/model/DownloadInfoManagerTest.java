package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoManagerTest {

    @Test
    public void listenerHearsWhetherEachAddedTaskWasTakenAndRemovingForgetsIt() {
        final List<Object> results = new ArrayList<Object>();
        DownloadInfoManager manager = new DownloadInfoManager(RuntimeEnvironment.getApplication());
        manager.setListener(new DownloadCallback() {
            @Override
            public void onResult(Object... r) {
                results.add(r[0]);
            }
        });
        BaseDownloadInfo info = new BaseDownloadInfo("wp_1", DownloadFileType.FILE_WALLPAPER.getId(),
                "http://127.0.0.1:9/a.jpg", "A", RuntimeEnvironment.getApplication().getCacheDir().getPath(), "a.jpg", "");

        manager.addDownload(info);

        assertEquals(Boolean.TRUE, results.get(0));
        assertTrue(manager.isTaskExist("wp_1"));
        DownloadTaskHelper.removeTask(RuntimeEnvironment.getApplication(), info);
        assertFalse(manager.isTaskExist("wp_1"));
    }
}
