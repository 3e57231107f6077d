package com.daldato.wallpaper.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.daldato.downloadmgr.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    /** The receiver reads the core's statuses: a paused download is 2, one cancelled is gone (-2). */
    @Test
    public void readsTheDownloadCoresStatuses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadReceiver receiver = new DownloadReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("android.intent.action.dianxin.DOWNLOAD")
                .setData(Uri.parse("http://127.0.0.1:1/none.apk")));
        String url = "http://127.0.0.1:1/none.apk";
        long id = -1;
        for (int i = 0; i < 500 && (id = DownloadManager.getInstance().getDownloadId(url, "common")) < 0; i++) {
            Thread.sleep(20);
        }
        // the loopback port refuses: the download fails and the receiver reads it as an error
        for (int i = 0; i < 500 && receiver.getTaskStatus(url) != -1; i++) {
            Thread.sleep(20);
        }
        assertEquals(-1, receiver.getTaskStatus(url));
        DownloadReceiver.cancelDownload(RuntimeEnvironment.getApplication(), url);
        assertEquals(-2, receiver.getTaskStatus(url));
    }
}
