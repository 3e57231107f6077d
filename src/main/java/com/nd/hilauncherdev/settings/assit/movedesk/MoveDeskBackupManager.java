/*
 * Runs a desktop-move session: startRunning shows a non-cancelable progress dialog and hands a
 * LoadTask for this manager to ThreadUtil, while startImport and startExport each start a plain
 * thread with their own task. When onResult receives a HomeItem, it passes it to the
 * MoveDeskDataSource and starts FinishTask. FinishTask calls perform in the background and posts
 * msgSaved or msgError to a BackupHandler bound to this manager. pause and resume toggle a flag
 * that suppresses new dialogs, and the synchronized methods share the started, dismissed and
 * progressDialog state.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动桌面管理
 */
public class MoveDeskBackupManager {

    int mode;
    Context	context;
    /**
     * Set on the first startRunning call and never cleared in this class, so a manager loads only
     * once.
     */
    boolean	started = false;
    ProgressDialog progressDialog;
    List items = new ArrayList();
    MoveDeskDataSource callback;
    MoveDeskItemPreActivity.MoveDeskListener	listener;

    public MoveDeskBackupManager(Context context,
                                 MoveDeskDataSource callback) {
        this.context = context;
        mode = LauncherPrefs.getInstance().getMoveMode();
        this.callback = callback;
    }

    public void start2() {
        startRunning();
    }

    /**
     * Synchronized so the started check and its set happen together; two concurrent callers cannot
     * both queue a LoadTask.
     */
    private synchronized void startRunning() {
        if (started) {
            return;
        }
        started = true;
        showProgress(context.getResources().getString(R.string.settings_advanced_move_home_available));
        if (items == null) {
            items = new ArrayList();
        }
        // Items are emptied before loading so results are not appended to those of an earlier run.
        items.clear();
        ThreadUtil.execute(new LoadTask(this));
    }

    public void onResult(HomeItem result) {
        if (callback != null) {
            callback.onResult(result);
        }
        // Starts even when callback is null; perform then throws inside FinishTask's try and the
        // handler receives msgError.
        new FinishTask().execute();
    }

    protected class FinishTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                callback.perform();
                // Success or failure is reported only through the handler, never returned from the
                // task.
                handler.sendEmptyMessage(msgSaved);
            } catch (Exception e) {
                Log.e("com.nd.hilauncherdev", "move desktop failed:", e);
                handler.sendEmptyMessage(msgError);
            }
            return null;
        }
    }

    /** The screen the moved desktop opens on. */
    int selectedScreen = -1;

    public void selectScreen(int index) {
        selectedScreen = index;
    }

    /** Closes the progress dialog, if one is open. */
    synchronized void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void startExport() {
        new Thread(new ExportTask(this)).start();
    }

    /**
     * Unlike startExport, the import path shows its importing dialog before the worker thread
     * starts.
     */
    public void startImport(boolean asPrimary) {
        showProgress(context.getResources().getString(R.string.settings_advanced_move_home_importing));
        new Thread(new ImportTask(this, asPrimary)).start();
    }

    /**
     * Message codes posted to handler; the error code is negative, set apart from the positive
     * success codes.
     */
    final int msgLoaded = 10000;
    final int msgSaved = 10001;
    final int msgExported = 10002;
    final int msgImported = 10003;
    final int msgError = -10000;
    Handler handler = new BackupHandler(this);

    public void onDone() {
        if (callback != null) {
            callback.complete();
        }
    }

    // =========================================================================
    // Getters and setters
    // =========================================================================
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(MoveDeskDataSource callback) {
        this.callback = callback;
    }

    public List getItems() {
        return items;
    }

    public void setListener(MoveDeskItemPreActivity.MoveDeskListener listener) {
        this.listener = listener;
    }

    private boolean dismissed = false;

    public synchronized void resume() {
        dismissed = false;
    }

    public synchronized void pause() {
        // Setting the flag first means no new dialog can appear while paused, and the current one
        // is closed.
        dismissed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Does nothing between pause and resume; otherwise builds a new dialog on each call, replacing
     * the stored reference, and blocks back-press and outside-touch dismissal.
     */
    private synchronized void showProgress(String text) {
        if (dismissed) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
