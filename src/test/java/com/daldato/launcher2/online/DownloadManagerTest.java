package com.daldato.launcher2.online;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aDownloadIsWrittenToAppStorageAndResumed() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        OutputStream out = manager.openOutputStream("7", "com.example.app", false);
        out.write(new byte[] {1, 2, 3});
        out.close();
        out = manager.openOutputStream("7", "com.example.app", true);
        out.write(new byte[] {4});
        out.close();

        assertEquals(4, manager.getDownloadedSize("7", "com.example.app"));
    }
}
