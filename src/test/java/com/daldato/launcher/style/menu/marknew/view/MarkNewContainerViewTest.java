package com.daldato.launcher.style.menu.marknew.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher.exported.DrawNewCapable;
import com.daldato.launcher.exported.MarkNewManager;
import com.daldato.launcher.exported.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MarkNewContainerViewTest {

    static class Entry extends TextView implements DrawNewCapable {
        Boolean drawn;

        Entry(Context context, String key) {
            super(context);
            setTag(key);
        }

        public void setDrawNew(boolean drawNew) {
            drawn = drawNew;
        }
    }

    private static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nestedEntriesShowTheirMarkAndFollowChanges() throws InterruptedException {
        MarkNewManager.getInstance().setNew("themes", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarkNewContainerView container = new MarkNewContainerView(activity);
        LinearLayout row = new LinearLayout(activity);
        Entry themes = new Entry(activity, "themes");
        Entry wallpapers = new Entry(activity, "wallpapers");
        row.addView(themes);
        container.addView(row);
        container.addView(wallpapers);
        activity.setContentView(container);
        settle();
        assertEquals(Boolean.TRUE, themes.drawn);
        assertEquals(Boolean.FALSE, wallpapers.drawn);

        MarkNewManager.getInstance().setNew("themes", false);
        settle();
        assertEquals(Boolean.FALSE, themes.drawn);
    }
}
