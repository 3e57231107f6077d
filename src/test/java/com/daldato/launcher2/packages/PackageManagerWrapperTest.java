package com.daldato.launcher2.packages;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerWrapperTest {

    @Test
    public void deleteResultIsReportedAsThreeOnSuccessAndFourOtherwise() {
        final List<Integer> whats = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        PackageDeleteObserver observer = new PackageDeleteObserver(
                PackageManagerWrapper.getInstance(RuntimeEnvironment.getApplication()), handler);

        observer.packageDeleted("com.example.notes", PackageManager.DELETE_SUCCEEDED);
        observer.packageDeleted("com.example.notes", PackageManager.DELETE_FAILED_INTERNAL_ERROR);
        ShadowLooper.idleMainLooper();

        assertEquals(2, whats.size());
        assertEquals(3, (int) whats.get(0));
        assertEquals(4, (int) whats.get(1));
    }
}
