package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.daldato.dxhome.R;

/**
 * The deep-clean offer under the clean result: it slides up into place, and its button opens the
 * cleaner.
 */
public class CleanerWidget1x1AdvancedView extends LinearLayout {

    /** Told when the user chose the deep clean. */
    public interface AdvancedViewListener {
        void onCleanClick();
    }

    AdvancedViewListener listener;
    final Scroller scroller;
    /** How far below its place the view starts its slide. */
    int scrollOffset;

    public CleanerWidget1x1AdvancedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View go = findViewById(R.id.view_onkeycleaner_result_dept_go);
        (go != null ? go : this).setOnClickListener(new CleanerWidget1x1AdvancedViewClickListener(this));
    }

    public void setListener(AdvancedViewListener listener) {
        this.listener = listener;
    }

    /** Shows the view after delay ms, sliding up from offset pixels below. */
    public void slideIn(int offset, long delay) {
        setVisibility(View.INVISIBLE);
        scrollOffset = -offset;
        postDelayed(new CleanerWidget1x1AdvancedViewScrollTask(this), delay);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
