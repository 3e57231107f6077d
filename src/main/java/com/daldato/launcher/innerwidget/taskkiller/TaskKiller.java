/*
 * Launcher cell widget that shows used memory as a ring percentage and frees memory when its
 * button is used. onFinishInflate finds the circle view and the button, picks their images by icon
 * size and runs initLayout, which creates the MemoryManager, binds the circle view and starts
 * ShowCircleRunnable. killTasks kills processes and starts the circle's decrease animation from
 * the current progress. When the ring reaches zero the circle view calls onDecreaseFinished, which
 * reads fresh memory figures, starts the increase animation and posts message 10 with the percent
 * drop to TaskKillerHandler a second later. Static accessors let the helper classes read and
 * change the private state, and two cached bitmaps back getDrawingCache.
 */
package com.daldato.launcher.innerwidget.taskkiller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CellWidget;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.IconLayoutInfo;
import com.daldato.launcher2.taskkiller.MemoryManager;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.ShowCircleRunnable;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.TaskKillerAnimListener;
import com.daldato.launcher.exported.TaskKillerClickListener;
import com.daldato.launcher.exported.TaskKillerHandler;
import com.daldato.launcher.exported.UpdateCircleRunnable;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.WidgetInfo;
import com.daldato.launcher.exported.WidgetListener;
import com.daldato.launcher.exported.WidgetModel;

public class TaskKiller extends RelativeLayout implements View.OnLongClickListener, TaskKillerAnimListener, CellWidget, WidgetListener,
        ColorSizeListener {
    private static final boolean enableLog = false;
    /**
     * Both intervals depend on DebugConfig.DEBUG: 2 in debug builds, otherwise 5 and 20
     * respectively.
     */
    private static final int killInterval = DebugConfig.DEBUG ? 2 : 5;
    private static final int killIntervalAlt = !DebugConfig.DEBUG ? 20 : 2;
    /**
     * Assigned only in initLayout, so killTasks and refreshMemoryPercent need onFinishInflate to
     * have run first.
     */
    private MemoryManager memoryMonitor;
    /**
     * Created with this view at construction; onDecreaseFinished posts its delayed messages here.
     */
    private Handler handler = new TaskKillerHandler(this);

    private TaskKillerCircleView circleView;
    private Button killButton;
    /**
     * Last used-memory percent shown; the decrease animation starts from it and onDecreaseFinished
     * overwrites it.
     */
    private int progress;

    /**
     * Filled only by refreshMemoryPercent, so percentToMemory returns 0 until a refresh has
     * happened.
     */
    private long totalMemory;
    private long availableMemory;

    static DrawingCacheManager drawingCacheManager = DrawingCacheManager.getInstance();
    /**
     * cacheBitmap holds the cache for autoScale true and cacheBitmapAlt the cache for false.
     */
    Bitmap cacheBitmap = null;
    Bitmap cacheBitmapAlt = null;

    // Accessors used by the helper classes
    public static int progressOf(TaskKiller killer) {
        return killer.progress;
    }

    /**
     * Returns the value it stored so callers can use it inline.
     */
    public static int setProgressOf(TaskKiller killer, int progress) {
        killer.progress = progress;
        return progress;
    }

    public static int reducePercentOf(TaskKiller killer, int percent) {
        return killer.reducePercent(percent);
    }

    public static TaskKillerCircleView circleViewOf(TaskKiller killer) {
        return killer.circleView;
    }

    public static void killTasksOf(TaskKiller killer) {
        killer.killTasks();
    }

    public static int memoryPercentOf(TaskKiller killer) {
        return killer.refreshMemoryPercent();
    }

    public static Handler handlerOf(TaskKiller killer) {
        return killer.handler;
    }

    public TaskKiller(Context context) {
        this(context, null);
    }

    public TaskKiller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskKiller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the percent of totalMemory and divides by 1024 twice; for example 50 percent of
     * 2147483648 gives 1073741824, then 1024. Negative results are clamped to 0.
     */
    public int percentToMemory(int percent) {
        int memory = (int) ((percent / 100.00f * totalMemory) / 1024.0f / 1024.0f);
        return memory < 0 ? 0 : memory;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public static View fromXML(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.taskkillerview, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        circleView = (TaskKillerCircleView) findViewById(R.id.taskkiller_circleview);
        // The argument is not used; setCircleViewImage picks the large or small ring from
        // DeskSettings. This must precede initLayout, because bindTo reads the circle bitmap's
        // size.
        setCircleViewImage(R.drawable.taskkiller_bg);

        killButton = (Button) findViewById(R.id.taskkiller_buttonview);
        setButtonViewImage(R.drawable.taskkiller_btn);

        initLayout();
    }

    private void setCircleViewImage(int resID) {
        if (DeskSettings.isLargeIconSize()) {
            circleView.setImageResource(R.drawable.taskkiller_bg);
        } else {
            circleView.setImageResource(R.drawable.taskkiller_bg_small);
        }
    }

    public void setButtonViewImage(int resID) {
        if (DeskSettings.isLargeIconSize()) {
            killButton.setBackgroundResource(R.drawable.taskkiller_btn);
        } else {
            killButton.setBackgroundResource(R.drawable.taskkiller_btn_small);
        }
    }

    private void initLayout() {
        Resources resource = getResources();

        IconLayoutInfo layoutInfo = new IconLayoutInfo();
        layoutInfo.paddingLeft = resource.getDimensionPixelSize(R.dimen.app_icon_padding_left);
        layoutInfo.paddingRight = resource.getDimensionPixelSize(R.dimen.app_icon_padding_right);
        layoutInfo.paddingTop = resource.getDimensionPixelSize(R.dimen.app_icon_padding_top);
        layoutInfo.paddingBottom = resource.getDimensionPixelSize(R.dimen.app_icon_padding_bottom);
        layoutInfo.drawablePadding = resource.getDimensionPixelSize(R.dimen.app_icon_drawable_padding);

        // Centres the icon texture in a workspace cell; for example a 80px cell and a 48px texture
        // give an iconLeft of 16.
        layoutInfo.iconLeft = (resource.getDimensionPixelSize(R.dimen.workspace_cell_width) - resource
                .getDimensionPixelSize(R.dimen.app_icon_texture_size)) / 2;

        layoutInfo.title = resource.getString(R.string.taskkiller_title);

        // Places the button at the icon's top-left corner inside this RelativeLayout.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = layoutInfo.iconLeft;
        lp.topMargin = layoutInfo.paddingTop;
        killButton.setLayoutParams(lp);

        memoryMonitor = new MemoryManager(getContext().getApplicationContext());
        // The button is passed in so the circle view can write the percent text onto it; bindTo
        // also calls setPercent with the current progress.
        circleView.bindTo(progress, killButton, layoutInfo);

        // With anim false this queues ShowCircleRunnable on TaskExecutor instead of animating.
        updateCircle(false);

        circleView.setTaskKillerAnimListener(this);
        killButton.setOnClickListener(new TaskKillerClickListener(this));
        killButton.setOnLongClickListener(this);

        adjustButtonMargin();
    }

    private void adjustButtonMargin() {
        float bigSize = getResources().getDimension(R.dimen.BigIconWidth);
        float smallSize = getResources().getDimension(R.dimen.SmallIconWidth);

        // In small-icon mode the button shifts right by half the size difference plus 2dp; for
        // example widths of 60 and 48 give delta 6, so dx is 6 plus 2dp in pixels.
        float delta = (bigSize - smallSize) / 2.0f;
        float dx = ScreenUtils.dpToPx(2) + delta;

        LayoutParams lp = (LayoutParams) killButton.getLayoutParams();
        if (!DeskSettings.isLargeIconSize()) {
            lp.leftMargin = (int) (dx + lp.leftMargin);
        }
        killButton.invalidate();
    }

    private void killTasks() {
        // Try to terminate some tasks
        memoryMonitor.killProcesses(0);

        // Refresh circle view
        scheduleCircleUpdate(true, true);
    }

    private void updateCircle(boolean anim) {
        if (anim) {
            circleView.startDecreaseAnim(progress);
        } else {
            TaskExecutor.execute(new ShowCircleRunnable(this));
        }
    }

    private void scheduleCircleUpdate(boolean anim, boolean needReduce) {
        if (anim) {
            circleView.startDecreaseAnim(progress);
        } else {
            // Only the non-animated path uses needReduce, passing it to UpdateCircleRunnable.
            TaskExecutor.execute(new UpdateCircleRunnable(this, needReduce));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Passes a long press on the button on to this widget's own long-click handling.
        return performLongClick();
    }

    @Override
    public void onDecreaseFinished() {
        // Shows the freshly read usage after reducePercent; for example 80 percent used becomes
        // 48.
        int newPercent = reducePercent(refreshMemoryPercent());

        int oldProgress = progress;
        progress = newPercent;

        circleView.startIncreaseAnim(newPercent);

        Message msg = handler.obtainMessage();
        msg.what = 10;
        // arg1 carries the drop; for example a progress of 85 becomes 51, so arg1 is 34, delivered
        // to the handler after 1000 ms.
        msg.arg1 = oldProgress - progress;

        handler.sendMessageDelayed(msg, 1000);
    }

    private int refreshMemoryPercent() {
        totalMemory = memoryMonitor.getTotalMemory();
        availableMemory = memoryMonitor.getAvailableMemory();

        // Integer arithmetic gives used percent; for example a total of 4000 with 1000 available
        // gives 100 - 25 = 75.
        return 100 - (int) (100 * availableMemory / totalMemory);
    }

    @Override
    public void onIncreaseFinished() {
    }

    private int reducePercent(int percent) {
        // Values above 70 are cut by 40 percent and truncated; for example 71 gives 42.6, then 42,
        // while 70 stays 70.
        return percent > 70 ? (int)(percent - percent*0.4f) : percent;
    }

    /**
     * Widget info and model are not stored: setters do nothing and getters return null.
     */
    public void setWidgetInfo(WidgetInfo info) {
    }

    public WidgetInfo getWidgetInfo() {
        return null;
    }

    @Override
    public void onModelChanged(WidgetModel model) {
    }

    @Override
    public void onWidgetInfoChanged(WidgetInfo info) {
    }

    public WidgetModel getModel() {
        return null;
    }

    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        // Drawing cache is disabled
        if (DeviceUtils.isDrawingCacheDisabled())
            return null;

        // Bypass the cached bitmaps
        if (DeviceUtils.shouldBypassBitmapCache())
            return super.getDrawingCache(autoScale);

        Bitmap bitmap = null;

        // A reusable cache is returned only if it exists and is not recycled; otherwise both
        // references are dropped and the cache is rebuilt below.
        if (ViewUtils.canReuseDrawingCache(this)) {
            bitmap = autoScale ? cacheBitmap : cacheBitmapAlt;
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        } else {
            cacheBitmapAlt = cacheBitmap = null;
        }

        // Generate drawing cache
        bitmap = super.getDrawingCache(autoScale);
        DrawingCacheInfo dinfo= DrawingCacheInfo.of(this);
        // Each newly generated cache is recorded with the shared DrawingCacheManager.
        drawingCacheManager.put(this, dinfo);
        if (autoScale) {
            cacheBitmap = bitmap;
        } else {
            cacheBitmapAlt = bitmap;
        }

        return bitmap;
    }

    @Override
    public void destroyDrawingCache() {
        // Both references are cleared before the view's own cache is destroyed, so getDrawingCache
        // cannot return a stale bitmap.
        cacheBitmapAlt = cacheBitmap = null;
        super.destroyDrawingCache();
    }

    @Override
    public void clearCachedBitmaps() {
        // Drops only the references, leaving the view's own drawing cache in place.
        cacheBitmapAlt = cacheBitmap = null;
    }

    @Override
    public void updateLayoutForScreen() {
        // Update circle background
        setCircleViewImage(R.drawable.taskkiller_bg);

        // Update circle
        circleView.refreshLayout();

        // Update button location
        adjustButtonOffset();

        setButtonViewImage(R.drawable.taskkiller_btn);
        invalidate();
    }

    /**
     * Unlike adjustButtonMargin, this sets an absolute left margin of 10dp, adding delta plus 2sp
     * in small-icon mode, so repeated calls do not accumulate.
     */
    private void adjustButtonOffset() {
        float bigSize = getResources().getDimension(R.dimen.BigIconWidth);
        float smallSize = getResources().getDimension(R.dimen.SmallIconWidth);

        float delta = (bigSize - smallSize) / 2.0f;
        float dx = ScreenUtils.spToPx(2) + delta;

        LayoutParams lp = (LayoutParams) killButton.getLayoutParams();

        if (DeskSettings.isLargeIconSize()) {
            lp.leftMargin = ScreenUtils.dpToPx(10);
        } else {
            lp.leftMargin = (int) (dx + ScreenUtils.dpToPx(10));
        }
        killButton.invalidate();
    }

    public String getIdentifier() {
        // Always return null
        return null;
    }

    public int getOverlay_2() {
        // Always return 0
        return 0;
    }

    public void setParentContainer(ParentContainer parent) {
        // Not supported
    }

    public ParentContainer getParentContainer() {
        // Not supported
        return null;
    }

    @Override
    public void setTitleTextColor(int color) {
        // Forwarded to the circle view, which ignores it until its first bindTo has created the
        // shared text paint.
        circleView.setTextColor(color);
    }

    @Override
    public void setTitleTextSize(int size) {
        circleView.setTextSize(size);
    }
}
