/*
 * Base view for the one-key toggle tiles. After inflation it finds the title, icon, highlight and
 * background children and routes icon clicks to onClick and long clicks to the whole view. A small
 * state machine tracks busy, requested and reported states: toggleState picks a target from
 * getTriState and either applies it or defers it while busy. onStateChanged, fed with codes by
 * subclasses, clears busy and replays a deferred request that differs from the reported state.
 * Subclasses supply getActualState, applyState, getStateIcon and unregisterObservers, the last
 * called on detach. Drawing-cache bitmaps are kept per autoScale flag and registered with the
 * shared DrawingCacheManager.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.CellWidget;
import com.daldato.launcher.exported.WidgetInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DrawingCacheOwner;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DeviceUtils;

/**
 * Base class of the one-key toggle widgets. This class extends LinearLayout
 */
public class StateTracker extends LinearLayout
        implements android.view.View.OnClickListener, android.view.View.OnLongClickListener,
        CellWidget, DrawingCacheOwner, ColorSizeListener {

    private static final boolean debugEnabled = false;

    /**
     * Set when applyState starts and cleared only by a settled report (0 or 1) in onStateChanged;
     * while it is set, getTriState returns 5 and new toggles are deferred.
     */
    private boolean busy = false;

    /**
     * Both start null: requestedState is the last target chosen by toggleState, and reportedState
     * is the last value set by onStateChanged.
     */
    private Boolean reportedState = null, requestedState = null;

    /**
     * Set by toggleState while busy and consumed by onStateChanged once busy clears.
     */
    private boolean deferredChange = false;

    protected ImageView powerIcon;

    /**
     * Public so subclasses and their helper tasks can show or hide the highlight overlay directly.
     */
    public ImageView hilightIcon;

    protected RelativeLayout widgetBackground;

    /**
     * Icon-size setting at the time of the last layout; updateLayoutForScreen compares against it
     * so work happens only after a change.
     */
    private boolean largeLayout;

    private BubbleRelativeLayout titleLayout;

    public Drawable onDrawable = null;

    public Drawable offDrawable = null;

    public Drawable intermediateDrawable = null;

    public StateListDrawable stateDrawable = null;

    public Bitmap onBitmap = null;

    public Bitmap offBitmap = null;

    public StateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Enables drawing caching so the getDrawingCache override below can produce and keep
        // bitmaps.
        setWillNotCacheDrawing(false);
    }

    public StateTracker(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Subclass cleanup failures are logged and swallowed, so super.onDetachedFromWindow
            // always runs.
            unregisterObservers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns null; each subclass declares its own static fromXML that inflates its layout.
     */
    public static StateTracker fromXML(Context context) {
        return null;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        largeLayout = DeskSettings.isLargeIconSize();
        titleLayout = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        // The layout must contain power_widget and widget_bg, because both are used right away and
        // a missing one throws here.
        powerIcon = (ImageView) findViewById(R.id.power_widget);
        hilightIcon = (ImageView) findViewById(R.id.hilight_widget);
        widgetBackground = (RelativeLayout) findViewById(R.id.widget_bg);
        powerIcon.setOnClickListener(this);
        powerIcon.setOnLongClickListener(this);

        if (DeskSettings.isLargeIconSize()) {
            setWidgetBg(R.drawable.appwidget_button_bg);
        } else {
            setWidgetBg(R.drawable.appwidget_button_bg_small);
        }
        // Long clicks on the whole view come here too; onLongClick forwards those from powerIcon.
        setOnLongClickListener(this);
    }

    public void setHiLightBg(boolean intermediate) {
        hilightIcon.setVisibility(View.VISIBLE);
        // Picks one of four drawables from intermediate and icon size; for example, intermediate
        // false with large icons gives appwidget_button_hilight.
        int res = intermediate ? (DeskSettings.isLargeIconSize() ? R.drawable.appwidget_button_hilight_intermediate
                : R.drawable.appwidget_button_hilight_intermediate_small)
                : (DeskSettings.isLargeIconSize() ? R.drawable.appwidget_button_hilight
                        : R.drawable.appwidget_button_hilight_small);

        hilightIcon.setImageResource(res);
    }

    public void setImageView(int resId) {
        powerIcon.setImageResource(resId);
    }

    public void setWidgetBg(int resId) {
        widgetBackground.setBackgroundResource(resId);
    }

    /**
     * Tri-state 0 targets on. Tri-state 5 targets the opposite of the last request, or stays false
     * if nothing was requested yet. Tri-state 1 falls through with false. The target is always
     * recorded as requestedState before it is applied or deferred.
     */
    public void toggleState() {
        boolean targetState = false;
        switch (getTriState()) {
            case 0:
                targetState = true; // we are off
                break;
            case 5:
                if (requestedState != null) {
                    targetState = !requestedState; // we are in intermediate
                                                   // state
                }
                break;
        }
        requestedState = targetState;
        if (busy) { // Do we already have a pending state change?
            deferredChange = true;
        } else {
            busy = true; // No pending changes -- change state now.
            applyState(targetState);
        }
    }

    public int getStateIcon(boolean highlightVal) {
        // Do nothing. Overridden in subclasses.
        return 0x0;
    }

    /**
     * Default rendering: 0 hides the highlight with the off icon, and 1 shows it with the on icon.
     * For 5, the last request from isOn is used as the best guess.
     */
    public void refreshState() {
        switch (getTriState()) {
            case 0:
                hilightIcon.setVisibility(View.GONE);
                setImageView(getStateIcon(false));
                break;
            case 1:
                hilightIcon.setVisibility(View.VISIBLE);
                setImageView(getStateIcon(true));
                break;
            case 5:
                if (isOn()) {
                    hilightIcon.setVisibility(View.VISIBLE);
                    setImageView(getStateIcon(true));
                } else {
                    hilightIcon.setVisibility(View.GONE);
                    setImageView(getStateIcon(false));
                }
        }

    }

    public void onReceiveIntent(Context context, Intent intent) {
    }

    /**
     * Codes 0 and 1 are settled off and on, while 2 and 3 are transitions toward off and on that
     * keep busy set; other codes change nothing. Example: on is requested while busy, so it is
     * deferred; when 0 arrives, busy clears, requested true differs from reported false, and
     * applyState(true) runs. Had 1 arrived instead, nothing would be applied.
     */
    protected final void onStateChanged(Context context, int tri) {
        boolean wasBusy = busy;
        switch (tri) {
            case 0:
                busy = false;
                reportedState = false;
                break;
            case 1:
                busy = false;
                reportedState = true;
                break;
            case 2:
                busy = true;
                reportedState = false;
                break;
            case 3:
                busy = true;
                reportedState = true;
                break;
        }
        if (wasBusy && !busy && deferredChange) {
            if (DebugConfig.DEBUG) {
                Log.v("StateTracker", "processing deferred state change");
            }
            if (reportedState != null && requestedState != null
                    && requestedState.equals(reportedState)) {
                if (DebugConfig.DEBUG) {
                    Log.v("StateTracker", "... but intended state matches, so no changes.");
                }
            } else if (requestedState != null) {
                busy = true;
                applyState(requestedState);
            }
            // Cleared on both branches, so each settle replays at most one deferred request.
            deferredChange = false;
        }
    }

    /**
     * Reflects the last requested state, not the reported one; false before any toggle.
     */
    public final boolean isOn() {
        return requestedState != null && requestedState;
    }

    /**
     * @return 1 - on 0 - off 5 - indeterminate
     */
    public final int getTriState() {
        // While busy, or when getActualState returns anything other than 0 or 1, the result is 5.
        int tristate = 5;
        if (!busy) {
            switch (getActualState()) {
                case 0:
                    tristate = 0;
                    break;
                case 1:
                    tristate = 1;
                    break;
            }
        }
        return tristate;
    }

    /**
     * @return 0 - off 1 - on
     */
    public int getActualState() {
        return 0;
    }

    protected void applyState(boolean desiredState) {
    }

    public void unregisterObservers() {
    }

    public void onClick(View v) {
        toggleState();
    }

    @Override
    public boolean onLongClick(View v) {
        // Forwards long clicks from children such as powerIcon to this view; when this view is the
        // source, it returns false, so performLongClick calling back here cannot recurse.
        return v != this && performLongClick();
    }

    public void setWidgetInfo(WidgetInfo info) {
        // do nothing.
    }

    public WidgetInfo getWidgetInfo() {
        // do nothing.
        return null;
    }

    @Override
    public void onWidgetInfoChanged(WidgetInfo newInfo) {
        // do nothing.
    }

    /**
     * Shared by all instances; each freshly built cache is registered with it through a
     * DrawingCacheInfo for this view.
     */
    static DrawingCacheManager drawingCacheManager = DrawingCacheManager.getInstance();

    /**
     * Holds the bitmap built with autoScale true; cachedBitmapAlt holds the one built with false.
     */
    Bitmap cachedBitmap = null;

    Bitmap cachedBitmapAlt = null;

    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        Bitmap bitmap = null;

        // When caching is disabled for the device, this always returns null without touching
        // super.
        if (DeviceUtils.isDrawingCacheDisabled()) {
            return bitmap;
        }

        // With the bypass flag set, every call rebuilds through super and nothing is stored or
        // registered.
        boolean willDraw = DeviceUtils.shouldBypassBitmapCache();
        if (!willDraw) {
            // A stored bitmap is reused only while ViewUtils allows it and it is not recycled;
            // otherwise both references are dropped so the next build replaces them.
            if (ViewUtils.canReuseDrawingCache(this)) {
                bitmap = autoScale ? cachedBitmap : cachedBitmapAlt;
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            } else {
                cachedBitmap = cachedBitmapAlt = null;
            }
        }

        bitmap = super.getDrawingCache(autoScale);

        if (!willDraw) {
            // store in drawingCacheManager
            DrawingCacheInfo info = DrawingCacheInfo.of(this);
            drawingCacheManager.put(this, info);

            if (autoScale) {
                cachedBitmap = bitmap;
            } else {
                cachedBitmapAlt = bitmap;
            }
        }

        return bitmap;
    }

    @Override
    public void destroyDrawingCache() {
        // Both references are dropped together with the framework cache, so no stale bitmap is
        // reused.
        cachedBitmap = cachedBitmapAlt = null;
        super.destroyDrawingCache();
    }

    @Override
    public void clearCachedBitmaps() {
        // Drops only the stored references and leaves the framework's own cache alone.
        cachedBitmap = cachedBitmapAlt = null;
    }

    public String getIdentifier() {
        return null;
    }

    public WidgetModel getModel() {
        return null;
    }

    @Override
    public void onModelChanged(WidgetModel widgetModel) {
        // do nothing.
    }

    public ParentContainer getParentContainer() {
        // do nothing
        return null;
    }

    public void setParentContainer(ParentContainer pc) {
        // do nothing
    }

    public int getOverlay_2() {
        // do nothing
        return 0;
    }

    @Override
    public void setTitleTextColor(int color) {
        if (titleLayout != null)
            titleLayout.setTitleTextColor(color);
    }

    @Override
    public void setTitleTextSize(int size) {
        if (titleLayout != null)
            titleLayout.setTitleTextSize(size);
    }

    @Override
    public void updateLayoutForScreen() {
        // Acts only when the icon-size setting changed since the last layout. refreshState runs
        // first because getStateIcon picks drawables by size, then the backgrounds are swapped.
        if (largeLayout != DeskSettings.isLargeIconSize()) {
            largeLayout = DeskSettings.isLargeIconSize();
            titleLayout.updateBackgroundHeight();
            refreshState();
            // Update the widget background
            if (DeskSettings.isLargeIconSize()) {
                widgetBackground.setBackgroundResource(R.drawable.appwidget_button_bg);
                powerIcon.setBackgroundResource(R.drawable.appwidget_button_center);

            } else {
                widgetBackground.setBackgroundResource(R.drawable.appwidget_button_bg_small);
                powerIcon.setBackgroundResource(R.drawable.appwidget_button_center_small);

            }
            // Request a new layout so the updated measurements take effect.
            requestLayout();
        }
    }
}
