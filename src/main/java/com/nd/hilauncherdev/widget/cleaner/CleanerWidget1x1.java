package com.nd.hilauncherdev.widget.cleaner;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * The one-key cleaner widget (1x1, layout widget_cleaner_1x1): it shows how much memory is in
 * use; a tap ends the background apps, turns the scan circle, then shows what the clean freed (with
 * the deep-clean offer and an advert when there is one). Every two minutes, while the home screen
 * is in front, it reads the memory again.
 */
public class CleanerWidget1x1 extends FrameLayout {

    /** Memory (MB) freed by the last clean of any cleaner widget. */
    static int lastFreedMemory;

    View contentView;
    ImageView boardImage;
    ImageView scanImage;
    ImageView idleImage;
    private TextView percentText;
    Animation scanAnimation;
    final Handler handler = new CleanerWidget1x1Handler(this);
    CleanerController controller;
    ResultHelper resultHelper;
    /** Whether the board picture came from the applied theme. */
    boolean hasThemeBoard;
    /** A clean happened elsewhere: the memory is read again when the widget is next seen. */
    boolean refreshPending;
    private boolean scanDone;
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver resultReceiver;

    public CleanerWidget1x1(Context context) {
        super(context);
    }

    public CleanerWidget1x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.widget_cleaner_1x1_layout);
        boardImage = (ImageView) findViewById(R.id.widget_cleaner_1x1_board);
        scanImage = (ImageView) findViewById(R.id.widget_cleaner_1x1_scan);
        idleImage = (ImageView) findViewById(R.id.widget_cleaner_1x1_idle);
        percentText = (TextView) findViewById(R.id.widget_cleaner_1x1_percent);
        scanAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scanAnimation.setDuration(1200);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setAnimationListener(new CleanerWidget1x1AnimationListener(this));
        resultHelper = new ResultHelper(getContext());
        controller = new CleanerController(getContext(), handler);
        setOnClickListener(new CleanerWidget1x1ClickListener(this));
        updateMemory();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshReceiver = new CleanerWidget1x1RefreshReceiver(this);
        getContext().registerReceiver(refreshReceiver, new IntentFilter("com.daldato.dxhome.theme.changed"));
        resultReceiver = new CleanerWidget1x1ResultReceiver(this);
        getContext().registerReceiver(resultReceiver, new IntentFilter("com.nd.pandahome.cleaner"));
        ThreadUtil.execute(new CleanerWidget1x1ThemeLoader(this));
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 120000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
        if (refreshReceiver != null) {
            getContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (resultReceiver != null) {
            getContext().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    /** Back to before a scan: the scan circle stands still. */
    void resetScan() {
        scanImage.clearAnimation();
        scanAnimation.reset();
        setScanDone(false);
    }

    /** At the end of a scan the memory is read again and the clean's result is shown. */
    void setScanDone(boolean done) {
        scanDone = done;
        if (done) {
            updateMemory();
            int[] location = new int[2];
            getLocationOnScreen(location);
            controller.showResult(location[0] + getWidth() / 2f, location[1] + getHeight() / 2f);
        }
    }

    boolean isScanDone() {
        return scanDone;
    }

    void refreshIfVisible() {
        if (isShown()) {
            refreshPending = false;
            updateMemory();
        }
    }

    /** The theme's board covers the whole cell; the launcher's own stands off the edges. */
    void updateTheme() {
        int pad = hasThemeBoard ? 0 : DisplayUtils.dipToPx(getContext(), 4.0F);
        contentView.setPadding(pad, pad, pad, pad);
    }

    /** The board and the circles are square, as large as the cell allows. */
    void updateLayout() {
        int size = Math.min(contentView.getWidth(), contentView.getHeight());
        if (size <= 0) {
            return;
        }
        ImageView[] images = {boardImage, scanImage, idleImage};
        for (ImageView image : images) {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = size;
            lp.height = size;
            image.setLayoutParams(lp);
        }
    }

    private void updateMemory() {
        if (percentText != null) {
            percentText.setText(resultHelper.getUsedPercent() + "%");
        }
    }

    /** Runs the clean and tells how much memory it freed. */
    static class ResultHelper {
        private final Context context;

        ResultHelper(Context context) {
            this.context = context;
        }

        void clean(boolean keepSelf) {
            MemoryUtil memory = MemoryUtil.getInstance(context);
            int before = memory.getFreeMemory();
            memory.clean(keepSelf);
            lastFreedMemory = Math.max(0, memory.getFreeMemory() - before);
        }

        int getUsedPercent() {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            if (info.totalMem <= 0) {
                return 0;
            }
            return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        }
    }
}
