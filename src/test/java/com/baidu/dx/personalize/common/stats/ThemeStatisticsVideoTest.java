package com.baidu.dx.personalize.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.video.lib.model.VideoInfo;
import com.video.lib.util.VideoFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeStatisticsVideoTest {

    @Test
    public void videoDownloadQueuesTheVideoUnderTheKeyItsBroadcastsCarry() {
        VideoInfo video = new VideoInfo();
        video.id = "88";
        video.type = "5";
        video.url = "http://127.0.0.1:9/v.mp4";
        video.previewUrl = "http://127.0.0.1:9/v.jpg";

        ThemeStatistics.downloadVideo(RuntimeEnvironment.getApplication(), video, true);

        BaseDownloadInfo task = DownloadManager.getInstance().getTask("5_88");
        assertNotNull(task);
        assertEquals(new File(VideoFileUtil.getVideoPath("5", "88")).getAbsolutePath(),
                new File(task.getSavedFilePath()).getAbsolutePath());
        assertNotNull(DownloadManager.getInstance().getTask("preview_5_88"));
    }
}
