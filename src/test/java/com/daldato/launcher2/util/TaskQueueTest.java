package com.daldato.launcher2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void tasksRunOneAtATimeInTheOrderPosted() {
        final List<String> ran = new ArrayList<String>();
        TaskQueue queue = new TaskQueue();
        queue.post(new Runnable() {
            public void run() {
                ran.add("a");
            }
        });
        queue.postOnIdle(new Runnable() {
            public void run() {
                ran.add("idle");
            }
        });
        queue.post(new Runnable() {
            public void run() {
                ran.add("b");
            }
        });
        assertEquals(0, ran.size());

        ShadowLooper.idleMainLooper();

        assertEquals("[a, idle, b]", ran.toString());
    }
}
