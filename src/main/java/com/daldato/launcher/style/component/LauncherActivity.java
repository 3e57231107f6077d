/*
 * Hosts the launcher's main screen. onCreate inflates the layout, finds the DragLayer and builds a
 * LauncherController. After that, most lifecycle, key, back, state, configuration and result
 * callbacks are handed to the controller, either directly or as a task posted through
 * TaskExecutor. Each handoff first checks controller for null, because onDestroy clears it.
 * Between onCreate and onDestroy the activity is registered in ObjectRegistry under a fixed key.
 * It also opens, resumes and pauses the shared LauncherDatabase in step with its own lifecycle.
 */
package com.daldato.launcher.style.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.daldato.commonui.activity.BaseActivity;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BackKeyConfig;
import com.daldato.launcher.exported.BackPressDelayTask;
import com.daldato.launcher.exported.ActivityCreateTask;
import com.nineoldandroids.animation.ValueAnimator;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeviceCompat;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.LauncherDatabase;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.NewIntentTask;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.PreferenceReader;
import com.daldato.launcher.exported.Profiler;
import com.daldato.launcher.exported.RestartTask;
import com.daldato.launcher.exported.ResumeTask;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.StartTask;
import com.daldato.launcher.exported.StartupState;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.TraceLog;
import com.daldato.launcher.exported.UninstallManager;
import com.daldato.launcher.exported.WindowFocusTask;
import com.daldato.launcher.style.view.DragLayer;

/**
 * Main activity of Launcher.
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Assigned in onCreate and set back to null in onDestroy, so every use here checks it first.
     */
    public LauncherController controller;
    public DragLayer dragLayer;
    /**
     * Counts back presses that the controller did not consume. It runs from 0 to 3 and is reset to
     * 0 when the activity finishes on a fourth press. Outside this class it is written only
     * through setBackPressCount.
     */
    private int backPressCount = 0;
    private boolean isThemeActive;
    boolean isActive = true;

    /**
     * Static setter that returns the value it stored, so it can sit inside an expression. For
     * example, setBackPressCount(a, 0) clears the count and yields 0.
     */
    public static int setBackPressCount(LauncherActivity activity, int count) {
        activity.backPressCount = count;
        return count;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TraceLog.trace("LA.onCreate start");

        // Two timing slots. Slot 0 measures setContentView and slot 1 measures building the
        // controller. Both are read back with elapsed() for the debug log.
        Profiler profiler = new Profiler(2);
        super.onCreate(bundle);
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());

        isThemeActive = StartupState.isDefaultThemeEnabled();
        // Both branches set the window's hardware acceleration flag explicitly. Only the branch
        // that clears it also refreshes ScreenUtils metrics.
        if (DeviceCompat.usesTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            ScreenUtils.updateScreenMetrics();
        }
        // Registered before any content is built, so lookups under this key succeed for the rest
        // of startup. onDestroy removes the same key.
        ObjectRegistry.getInstance().register("objectIDs.launcher_activity", this);

        // A stored launch intent is started before the layout is inflated. startActivitySafely
        // turns a missing or forbidden target into a toast instead of an exception.
        Intent launchIntent = PreferenceReader.getLaunchIntent();
        if (launchIntent != null) startActivitySafely(launchIntent);

        // The database is opened once here. onStart resumes it and onStop pauses it.
        LauncherDatabase.getInstance().open();

        profiler.start(0);
        setContentView(R.layout.style_launcher);
        profiler.stop(0);

        // The DragLayer has to be found before the controller is built, because init receives it.
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        profiler.start(1);
        controller = new LauncherController();
        controller.init(this, dragLayer);
        // controller was just assigned a new object, so the ActivityCreateTask is always posted.
        // It carries the saved bundle and runs through TaskExecutor instead of inline.
        if (controller != null)
            TaskExecutor.post(new ActivityCreateTask(this, bundle));
        profiler.stop(1);
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] create done. " + toString()
                    + ", setContentView = " + profiler.elapsed(0)
                    + ", controller=" + profiler.elapsed(1));

        // Startup is marked done only after both the layout and the controller exist.
        StartupState.setStartupDone(true);
        StartupState.finishStartup();

        TraceLog.trace("LA.onCreate end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (DebugConfig.DEBUG)
            Logger.debug(
                    "onNewIntent - " + intent.hashCode() + '\n' + intent.toString());
        // Intent handling is deferred to a NewIntentTask instead of being run on the spot.
        if (controller != null)
            TaskExecutor.post(new NewIntentTask(this, intent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());
        // Resumed before the StartTask is posted, so the task runs with the database already
        // resumed.
        LauncherDatabase.getInstance().resume();
        if (controller != null)
            TaskExecutor.post(new StartTask(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (controller != null)
            TaskExecutor.post(new RestartTask(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go straight to the controller. When there is no controller, a
        // WindowFocusTask carrying the flag is posted instead.
        if (controller != null)
            controller.onWindowFocusChanged(hasFocus);
        else
            TaskExecutor.post(new WindowFocusTask(this, hasFocus));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null)
            TaskExecutor.post(new ResumeTask(this));
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null)
            controller.onPause(this);
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());
        // Paused before the controller's onStop, the reverse of the order used in onStart.
        LauncherDatabase.getInstance().pause();
        if (controller != null)
            controller.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] " + toString());

        // Teardown order: UninstallManager is released, then the controller is destroyed, then all
        // ValueAnimator animations are cleared. Last, the fields are nulled and the registry key
        // is removed.
        UninstallManager.getInstance().release();

        if (controller != null)
            controller.onDestroy();
        ValueAnimator.clearAllAnimations();

        // With these fields null, any later callback skips its controller handoff.
        dragLayer = null;
        controller = null;
        ObjectRegistry.getInstance().unregister("objectIDs.launcher_activity");
    }

    /**
     * Audio and Wi-Fi managers come from the application context instead of this activity, so they
     * are not bound to the activity's lifetime. Every other service name uses the normal lookup.
     */
    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (Context.WIFI_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        return super.getSystemService(name);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        if (controller != null) {
            // The controller is told about the panel first, and the default panel view is still
            // returned.
            controller.onCreatePanel();
        }
        return super.onCreatePanelView(featureId);
    }

    /**
     * The controller sees the key first, and a true result ends handling here. If the controller
     * throws, the stack trace is printed and the key falls through to the default handling, so a
     * key event is never lost to that error.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            boolean handled = false;
            if (controller != null) {
                handled = controller.handleKeyDown(keyCode, event);
            }

            if (handled) {
                return true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same pattern as onKeyDown, applied to key releases.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            boolean handled = false;
            if (controller != null) {
                handled = controller.handleKeyUp(keyCode, event);
            }

            if (handled) {
                return true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Always returns true without changing the menu, so the options menu is allowed to show as it
     * is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Back is first offered to the controller. If the controller does not consume it and
     * BackKeyConfig.enabled is true, presses are counted. At counts 0, 1 and 2 the count goes up
     * by one and a BackPressDelayTask is scheduled for 1000 ms later. The press that finds the
     * count at 3, the fourth unhandled press, resets it to 0 and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (controller != null) {
            if (controller.consumeBackPress())
                return;
        }

        // When the config flag is off, unconsumed back presses do nothing at all.
        if (!BackKeyConfig.enabled)
            return;

        if (backPressCount >= 3) {
            backPressCount = 0;
            if (DebugConfig.DEBUG)
                Logger.debug("Unhandled back pressed. Exit activity for DEBUG build");
            finish();
        } else {
            backPressCount++;
            if (DebugConfig.DEBUG)
                Logger.debug("unhandled back: " + backPressCount);
            TaskExecutor.executeDelayed(new BackPressDelayTask(this), 1000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null)
            controller.onConfigurationChanged(this, newConfig);
    }

    /**
     * Any exception from the framework restore is logged at info level and swallowed, so the
     * controller still receives the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger.info("Some thing wrong happed while exec onRestoreInstanceState method. "
                    + " e.msg=" + e.getMessage());
        }

        if (controller != null) {
            controller.restoreState(state);
        }
    }

    /**
     * Same as restore: a failure in the framework save is logged, and the controller still writes
     * its state into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Logger.info("Some thing wrong happed while exec onSaveInstanceState method. " +
                    "e.msg=" + e.getMessage());
        }

        if (controller != null) {
            controller.saveState(outState);
        }
    }

    /**
     * Results go only to the controller, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Catches only ActivityNotFoundException and SecurityException and shows the
     * activity_not_found toast for them. Any other exception propagates to the caller.
     */
    public void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

}
