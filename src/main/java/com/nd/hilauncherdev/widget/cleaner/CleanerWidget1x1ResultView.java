package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;

/**
 * The result of a one-key clean (layout view_onkeycleaner_result): the memory that is free now
 * and how much the clean freed, the deep-clean offer and, when one is there, the advert of the
 * clean type. Type 1 is a light clean's result, 2 a deep clean's, 3 a result with an advert.
 */
public class CleanerWidget1x1ResultView extends LinearLayout implements
        CleanerWidget1x1ResultADView.CleanerAdViewListener, CleanerWidget1x1AdvancedView.AdvancedViewListener {

    /** Told how long the result should stay, when it is to go, and when the user took it over. */
    public interface CleanerResultViewListener {
        void onDelaySelected(int type);

        void onDismiss();

        void onCancelled();
    }

    CleanerResultViewListener listener;
    private int type;
    private float pivotX;
    private float pivotY;
    private TextView releaseText;
    private TextView speedText;
    private TextView bestText;
    private CleanerWidget1x1AdvancedView advancedView;
    private CleanerWidget1x1ResultADView adView;

    public CleanerWidget1x1ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        releaseText = (TextView) findViewById(R.id.view_onkeycleaner_result_result_release);
        speedText = (TextView) findViewById(R.id.view_onkeycleaner_result_result_speed);
        bestText = (TextView) findViewById(R.id.view_onkeycleaner_result_result_best);
        advancedView = (CleanerWidget1x1AdvancedView) findViewById(R.id.view_onkeyclearner_result_advance);
        adView = (CleanerWidget1x1ResultADView) findViewById(R.id.view_onkeycleaner_result_ad);
        findViewById(R.id.view_onkeycleaner_result_result_del).setOnClickListener(new CleanerResultCloseListener(this));
        advancedView.setListener(this);
        adView.setListener(this);
    }

    public void setListener(CleanerResultViewListener listener) {
        this.listener = listener;
    }

    /**
     * @param cleanType the clean's advert place
     * @param level 1 a light clean, 2 a deep clean
     */
    public void setData(int cleanType, int level) {
        adView.setData(cleanType, level);
        type = adView.hasAdvert() ? 3 : level;
        Context context = getContext();
        int freed = CleanerWidget1x1.lastFreedMemory;
        int free = MemoryUtil.getInstance(context).getFreeMemory();
        if (freed > 0) {
            releaseText.setText(context.getString(R.string.cleaner_result_release, freed));
            int percent = free > 0 ? freed * 100 / free : 0;
            speedText.setText(context.getString(R.string.cleaner_result_speed, Math.max(percent, 1)));
            bestText.setVisibility(View.GONE);
        } else {
            releaseText.setText(context.getString(R.string.cleaner_result_free, free));
            speedText.setVisibility(View.GONE);
            bestText.setVisibility(View.VISIBLE);
        }
        // The deep-clean offer follows a light clean only.
        if (level == 1) {
            advancedView.slideIn(DisplayUtils.dipToPx(context, 60.0F), 300);
        } else {
            advancedView.setVisibility(View.GONE);
        }
    }

    public int getType() {
        return type;
    }

    /** The result grows out of the point (x, y) of the screen, e.g. the widget's centre. */
    public void showAt(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int[] location = new int[2];
        getLocationOnScreen(location);
        ScaleAnimation grow = new ScaleAnimation(0.2F, 1.0F, 0.2F, 1.0F, pivotX - location[0], pivotY - location[1]);
        grow.setDuration(300);
        startAnimation(grow);
        if (listener != null) {
            listener.onDelaySelected(type);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the user touches the result, it stays until it is closed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onCancelled();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClose() {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onCleanClick() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
