/*
 * Hosts an app widget and watches its touches for a long press. On a down event it posts a
 * LongPressChecker runnable to run after the system long-press timeout, and an up, a cancel or
 * cancelLongPress removes it. The public skipNextTouch flag makes the next intercept call take the
 * gesture away from the widget's children. The error view shown for a failed widget is inflated
 * from this app's own layout.
 */
package com.daldato.launcher2.widgethost;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.daldato.dxhome.R;
import com.daldato.launcher2.appwidget.LongPressChecker;

public class LauncherAppWidgetHostView extends AppWidgetHostView {

    // set once a long press has fired, so the next touch event is intercepted
    public boolean skipNextTouch;
    private LayoutInflater inflater;
    private LongPressChecker longPressChecker;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getErrorView() {
        // Passing this as the parent only supplies layout params; attachToRoot false leaves adding
        // the view to the AppWidgetHostView machinery.
        return inflater.inflate(R.layout.appwidget_error, this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // A pending skip is consumed by a single call, and returning true makes the framework send
        // the widget's children a cancel for the rest of that gesture.
        if (skipNextTouch) {
            skipNextTouch = false;
            intercept = true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startLongPressCheck();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Lifting or cancelling before the timeout removes the posted checker, so a
                    // short tap never counts as a long press.
                    skipNextTouch = false;
                    if (longPressChecker != null) {
                        removeCallbacks(longPressChecker);
                    }
            }
        }
        return intercept;
    }

    private void startLongPressCheck() {
        skipNextTouch = false;
        // One checker is created lazily and reused for every press on this view.
        if (longPressChecker == null) {
            longPressChecker = new LongPressChecker(this);
        }
        // Recorded right before posting, so the saved count belongs to the press that is starting
        // now.
        longPressChecker.rememberWindowAttachCount();
        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    /** Open to the long-press checker, which tells by it whether the view was re-attached. */
    @Override
    public int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    public void cancelLongPress() {
        // Besides the framework cancel, this clears the skip flag and removes our own delayed
        // checker, which the framework does not know about.
        super.cancelLongPress();
        skipNextTouch = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

}
