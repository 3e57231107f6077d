/*
 * A 1x1 dashboard widget that shows memory use as a ring with a percentage and cleans memory on
 * tap. Memory use is 100 minus the available share reported by MemoryStats. refreshAfterClean
 * starts the view's drain animation; when it ends, onAnimOldEnd takes a new reading, lowers it
 * with reducedPercent, starts the fill animation and posts message 10 with the freed amount to the
 * handler a second later. A second part serves a text label: bindLabel and startClear compute
 * memory use on a background executor or worker thread and post PercentUpdater to the handler, and
 * a user-started clear also sends the freed megabytes to resultHandler.
 */
package com.daldato.launcher2.taskkiller;

import com.daldato.launcher2.config.ServerEnvironment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.util.BackgroundExecutor;

public class TaskKiller extends RelativeLayout implements View.OnLongClickListener, DashboardWidget,
        TaskKillerAnimListener, Runnable {
    private Button killButton;

    TaskKillerView killerView;

    private MemoryStats memoryStats;

    /**
     * In bytes, refreshed on each memoryPercent call; memoryMbFromPercent and run read these
     * values.
     */
    private long totalMemory;

    private long availableMemory;

    /**
     * Percentage the ring currently shows, 0 to 100; onAnimOldEnd replaces it with the reduced
     * reading.
     */
    int percent;

    /**
     * Built at most once per instance, on large screens only, with a pressed state and a default
     * state.
     */
    public StateListDrawable buttonBackground = null;

    public TaskKiller(Context context) {
        this(context, null);
    }

    public TaskKiller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskKiller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept for the label-clearing part, which creates MemoryManager from it.
        mContext = context;
    }

    /**
     * 根据百分比返回内存大小
     */
    public int memoryMbFromPercent(int percent) {
        // A share of total memory in MB: with 2 GiB total, 50 gives 1024; a negative result is
        // clamped to 0.
        int memoryMb = (int) (percent / 100f * totalMemory / 1024 / 1024);
        if (memoryMb < 0) {
            memoryMb = 0;
        }
        return memoryMb;
    }

    public static TaskKiller inflate2(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout's root must be a TaskKiller, or the cast throws.
        return (TaskKiller) inflater.inflate(R.layout.taskkillerview, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        killerView = (TaskKillerView) findViewById(R.id.taskkiller_circleview);
        killButton = (Button) findViewById(R.id.taskkiller_buttonview);

        // Large screens load their bitmaps through DisplayUtils and give the button a pressed and
        // normal background; other screens decode the background directly and keep the button's
        // own background.
        if (DisplayUtils.isLargeScreen(getContext())) {
            killerView.setImageBitmap(DisplayUtils.loadBitmap(getContext(), R.drawable.taskkillerview_background, null));
            
            if (buttonBackground == null) {
            	buttonBackground = new StateListDrawable();
            	Bitmap btnPressed = DisplayUtils.loadBitmap(getContext(), R.drawable.taskkillerview_press, null);
            	buttonBackground.addState(new int[] {android.R.attr.state_pressed}, new IconDrawable(btnPressed));
            	
            	Bitmap btnNormal = DisplayUtils.loadBitmap(getContext(), R.drawable.taskkillerview_normal, null);
            	buttonBackground.addState(new int[] {}, new IconDrawable(btnNormal));
            }
            
            killButton.setBackgroundDrawable(buttonBackground);
        } else {
            killerView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.taskkillerview_background));
        }
        // Runs after the child views are found, because initLayout binds them.
        initLayout();

    }

    private void initLayout() {
        Resources res = getResources();
        IconLayout layout = new IconLayout(this);
        layout.paddingLeft = res.getDimensionPixelSize(R.dimen.app_icon_padding_left);
        layout.paddingRight = res.getDimensionPixelSize(R.dimen.app_icon_padding_right);
        layout.paddingTop = res.getDimensionPixelSize(R.dimen.app_icon_padding_top);
        layout.paddingBottom = res.getDimensionPixelSize(R.dimen.app_icon_padding_bottom);
        layout.drawablePadding = res.getDimensionPixelSize(R.dimen.app_icon_drawable_padding);
        // Centers the ring in a workspace cell: a cell width of 80 and a view size of 60 give a
        // left margin of 10.
        layout.leftMargin = (res.getDimensionPixelSize(R.dimen.workspace_cell_width) - res.getDimensionPixelSize(R.dimen.task_killer_view_size)) / 2;

        layout.title = res.getString(R.string.taskkillerview_title);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = layout.leftMargin;
        params.topMargin = layout.paddingTop;
        killButton.setLayoutParams(params);

        memoryStats = new MemoryStats(getContext().getApplicationContext());
        // Called before bind, so the view is bound with the current value of percent, which is 0
        // for a new instance.
        updatePercent(false);

        killerView.bind(percent, killButton, layout);
        killerView.setTaskKillerAnimListener(this);
        killButton.setOnClickListener(new TaskKillerClickListener(this));
        killButton.setOnLongClickListener(this);
    }

    @Override
    public void onAnimOldEnd() {
        if (ServerEnvironment.debugEnabled) {
            Log.e("TaskKiller", "onAnimOldEnd");
        }
        // The new reading is lowered by reducedPercent, and the freed amount is the drop from the
        // shown value: a shown 85 with a reading of 80 becomes 48, a drop of 37.
        int endPercent = reducedPercent(memoryPercent());
        int startPercent = percent;

        percent = endPercent;
        killerView.startIncreaseAnim(endPercent);

        // arg1 carries the freed percentage
        Message msg = handler.obtainMessage();
        msg.what = 10;
        msg.arg1 = startPercent - percent;
        // Reaches TaskKillerHandler one second later, the length of the fill animation.
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onAnimNewEnd() {
        if (ServerEnvironment.debugEnabled) {
            Log.e("TaskKiller", "onAnimNewEnd");
        }
    }

    final void refreshAfterClean() {
        memoryStats.reset(0);
        updateWithAnimation(true, true);
    }

    /**
     * With animation the ring drains from the shown percent; without it, TaskKillerHideTask runs
     * on BackgroundExecutor.
     */
    private void updatePercent(boolean useAnim) {
        if (useAnim) {
            killerView.startDecreaseAnim(percent);
        } else {
            BackgroundExecutor.execute(new TaskKillerHideTask(this));
        }
    }

    private void updateWithAnimation(boolean update, boolean animate) {
        if (update) {
            killerView.startDecreaseAnim(percent);
        } else {
            BackgroundExecutor.execute(
                    new TaskKillerShowTask(this, animate));
        }
    }

    /**
     * Percent of memory in use, truncated: 3000 available of 4000 total gives 100 - 75 = 25. It
     * also refreshes totalMemory and availableMemory, and needs a positive total.
     */
    final int memoryPercent() {
        totalMemory = memoryStats.getTotal();
        availableMemory = memoryStats.getAvailable();
        return 100 - (int) (availableMemory * 100 / totalMemory);
    }

    /**
     * Shared by the ring's message 10, the periodic kill runner and PercentUpdater posts.
     */
    Handler handler = new TaskKillerHandler(this);

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onLongClick(View v) {
        // Passes a long press on the button on to this layout's own long-click handling.
        return performLongClick();
    }

    final int reducedPercent(int percent) {
        // Readings above 70 are cut by 40% and truncated, so 90 becomes 54 and 71 becomes 42; 70
        // and below stay unchanged.
        if (percent > 70) {
            percent = (int) (percent - percent * 0.4f);
        }
        return percent;
    }

    public void onShown() {
        // Refreshes five seconds after the widget is shown.
        postDelayed(new TaskKillerRefreshTask(this), 5000);
    }

    public void onRefresh() {
        refresh();
    }

    public final void refresh() {
        updatePercent(false);
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public void onStateChanged(boolean show, View v) {

    }

    @Override
    public int[] getSize() {
        // One cell wide and one cell high.
        return new int[]{1, 1};
    }

    public String getCaption() {
        return getResources().getString(R.string.taskkillerview_title);
    }

    @Override
    public void setTag(WidgetHostInfo info) {
    }

    @Override
    public int getWidgetType() {
        return 12;
    }

    // The label widget's clear (TaskKillerWidget): a thread ends background apps, the label shows
    // the memory in use (PercentUpdater) and, when the user asked, a toast the MB freed.
    Context mContext;
    TextView labelView;
    int memoryPercent;
    /**
     * Volatile because run sets and clears it on the worker thread while startClear reads it on
     * the caller's thread.
     */
    volatile boolean isRunning;
    /**
     * False for a user-started clear; run sends the freed-memory result only in that case.
     */
    boolean isAutoRun;
    /**
     * Once true, scheduleKill stops posting further periodic kills.
     */
    boolean destroyed;
    boolean clickedRecently;
    private final Handler resultHandler = new ClearResultHandler(this);
    private final Runnable periodicKill = new PeriodicKillRunner(this);

    /**
     * Computes memory use on BackgroundExecutor and stores it in memoryPercent before posting
     * PercentUpdater to the handler.
     */
    final void bindLabel(TextView label) {
        labelView = label;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                memoryPercent = memoryPercent();
                handler.post(new PercentUpdater(TaskKiller.this));
            }
        });
    }

    final void startClear(TextView label) {
        labelView = label;
        // A tap during a running clear is ignored; isRunning is set before the thread starts, so a
        // tap made before run begins still sees it.
        if (!isRunning) {
            isRunning = true;
            isAutoRun = false;
            new Thread(this).start();
        }
    }

    final void scheduleKill(int delay) {
        // Removing the pending callback first keeps at most one periodic kill queued on the
        // handler.
        handler.removeCallbacks(periodicKill);
        if (!destroyed) {
            handler.postDelayed(periodicKill, delay);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(periodicKill);
    }

    @Override
    public void run() {
        isRunning = true;
        // Free memory before the kill is compared with availableMemory after it; a gain of
        // 125829120 bytes is reported as 120 under "cleared_memory" for a user-started clear.
        long before = new MemoryManager(mContext).getAvailableMemory();
        new MemoryManager(mContext).killProcesses(
                android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
        memoryStats.reset(0);
        memoryPercent = memoryPercent();
        handler.post(new PercentUpdater(this));
        if (!isAutoRun) {
            Message msg = resultHandler.obtainMessage(0);
            Bundle b = new Bundle();
            b.putLong("cleared_memory", (availableMemory - before) / 1024 / 1024);
            msg.setData(b);
            resultHandler.sendMessage(msg);
        }
        // Cleared only after the result is posted, so a new clear can start from then on.
        isRunning = false;
    }
}
