/*
 * Lets other code follow this activity's lifecycle. Callbacks registered with addCallback are kept
 * in the order they were added. Each lifecycle override first runs the framework's own handling,
 * then wraps every registered callback in a matching task object and passes it to
 * ThreadUtil.execute. The callbacks are not called directly here, so ThreadUtil decides when and
 * on which thread they run. A callback added late only hears the events that fire after it was
 * added.
 */
package com.daldato.commonui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.launcher.exported.ActivityCreateTask;
import com.daldato.launcher.exported.ActivityDestroyTask;
import com.daldato.launcher.exported.ActivityPauseTask;
import com.daldato.launcher.exported.ActivityRestartTask;
import com.daldato.launcher.exported.ActivityResumeTask;
import com.daldato.launcher.exported.ActivityStartTask;
import com.daldato.launcher.exported.ActivityStopTask;
import com.daldato.launcher.exported.LifecycleCallback;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity的基类，把生命周期事件分发给已注册的回调。
 */
public class BaseActivity extends Activity {

    /**
     * Registered callbacks in insertion order; the raw list holds LifecycleCallback objects, which
     * each loop casts back.
     */
    private List callbacks = new LinkedList();

    /**
     * There is no duplicate check: adding the same callback twice makes every event dispatch two
     * tasks for it.
     */
    public void addCallback(LifecycleCallback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            // savedInstanceState is forwarded as received, so it is null on a fresh launch and
            // holds the saved state when the activity is re-created.
            ThreadUtil.execute(new ActivityCreateTask(this, (LifecycleCallback) iter.next(),
                    savedInstanceState));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityStartTask(this, (LifecycleCallback) iter.next()));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityRestartTask(this, (LifecycleCallback) iter.next()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityResumeTask(this, (LifecycleCallback) iter.next()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityPauseTask(this, (LifecycleCallback) iter.next()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityStopTask(this, (LifecycleCallback) iter.next()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
            ThreadUtil.execute(new ActivityDestroyTask(this, (LifecycleCallback) iter.next()));
        }
    }
}
