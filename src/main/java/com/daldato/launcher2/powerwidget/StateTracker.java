package com.daldato.launcher2.powerwidget;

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

import com.daldato.dxhome.R;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;

/**
 * Base tile for a two-state setting. While a change is in flight (deferring), clicks only record
 * the latest request in currentState. applyState replays that request once the system reports a
 * settled state.
 */
public class StateTracker extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, DashboardWidget {
    private View widgetBg;

    /**
     * True if we are currently waiting on an outstanding operation to complete.
     * Otherwise, false.
     */
    private boolean deferring = false;

    /**
     * The state last reported by the system we track.
     */
    private Boolean requestedState = null;

    /**
     * The state the user asked for. May differ from requestedState.
     */
    private Boolean currentState = null;

    /**
     * Register this if we attempt to make a change while deferring, such that
     * we need to process it after the deferring change completes.
     */
    private boolean pendingChange = false;

    public final static int STATE_DISABLED = 0;
    public final static int STATE_ENABLED = 1;
    public final static int STATE_TURNING_ON = 2;
    public final static int STATE_TURNING_OFF = 3;
    /**
     * STATE_INTERMEDIATE is produced only by getCurrentState. applyState ignores it, and it
     * ignores STATE_UNKNOWN too.
     */
    public final static int STATE_INTERMEDIATE = 5;
    public final static int STATE_UNKNOWN = 4;
    /**
     * Each drawable is built on first use and then reused.
     */
    public Drawable normalBg = null;
    public Drawable hilightBg = null;
    public Drawable intermediateBg = null;
    public StateListDrawable pressedStateBg = null;
    public Bitmap normalInnerBitmap = null;
    public Bitmap pressedInnerBitmap = null;
    protected ImageView powerButton;
    protected ImageView highlightView;

    public StateTracker(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        setWillNotCacheDrawing(false);
    }

    public StateTracker(Context context) {
        this(context, null);
    }

    /**
     * Subclasses return a drawable resource here; 0 means no image.
     */
    public int getImageResId(boolean on) {
        return 0;
    }

    /**
     * getCurrentState returns only the three handled codes, so the default branch never changes
     * the view.
     */
    public void setImageViewResources() {
        int state = getCurrentState();

        switch (state) {
        case STATE_ENABLED:
            highlightView.setVisibility(View.VISIBLE);
            setImageView(getImageResId(true));
            break;
        case StateTracker.STATE_DISABLED:

            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(false));
            break;
        case StateTracker.STATE_INTERMEDIATE:
            // pick the image from the state the user asked for
            if (isOn()) {
                highlightView.setVisibility(View.VISIBLE);
                setImageView(getImageResId(true));
            } else {
                highlightView.setVisibility(View.GONE);
                setImageView(getImageResId(false));
            }
            break;
        default:
            break;
        }

    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views must exist in every layout. powerButton is dereferenced immediately, and the
        // setters below use highlightView without null checks.
        powerButton = (ImageView) findViewById(R.id.power_widget);
        highlightView = (ImageView) findViewById(R.id.hilight_widget);

        powerButton.setOnClickListener(this);
        powerButton.setOnLongClickListener(this);

        widgetBg = findViewById(R.id.widget_bg);
        if (widgetBg != null && DisplayUtils.useScaledIcons(getContext())) {
            if (normalBg == null) {
                Drawable rawbg = getResources().getDrawable(
                        R.drawable.appwidget_button_bg);
                // 36/42 ≈ 0.857, so a 42 px drawable is drawn at about 36 px.
                float OSCALE = 36f / 42f;
                normalBg = new IconDrawable(DisplayUtils.scaleDrawable(rawbg, OSCALE));
            }
            if (normalBg != null) {
                widgetBg.setBackgroundDrawable(normalBg);
            }
        }

        if (highlightView != null && DisplayUtils.useScaledIcons(getContext())) {
            if (hilightBg == null) {
                Drawable rawbg = getResources().getDrawable(
                        R.drawable.appwidget_button_hilight);
                float OSCALE = 36f / 42f;
                hilightBg = new IconDrawable(DisplayUtils.scaleDrawable(rawbg, OSCALE));
            }
            if (hilightBg != null) {
                highlightView.setBackgroundDrawable(hilightBg);
            }
        }

        if ((powerButton != null) && (DisplayUtils.useScaledIcons(getContext()))) {
            // The pressed entry must be added first. StateListDrawable uses the first match, and
            // the empty state set matches every state.
            if (pressedStateBg == null) {
                pressedStateBg = new StateListDrawable();
                pressedStateBg.addState(new int[] { android.R.attr.state_pressed },
                        new IconDrawable(DisplayUtils.loadScaledBitmap(getContext(),
                                R.drawable.appwidget_inner_pressed, pressedInnerBitmap)));
                pressedStateBg.addState(new int[] {},
                        new IconDrawable(DisplayUtils.loadScaledBitmap(getContext(),
                                R.drawable.appwidget_inner_normal, normalInnerBitmap)));
            }
            powerButton.setBackgroundDrawable(pressedStateBg);
        }

        setOnLongClickListener(this);
    }

    /**
     * Always makes the highlight visible. Unscaled mode sets it as the image; scaled mode sets it
     * as the background.
     */
    public void setHiLightBg(boolean intermediate) {
        highlightView.setVisibility(View.VISIBLE);

        if (!DisplayUtils.useScaledIcons(getContext())) {
            highlightView
                    .setImageResource(!intermediate ? R.drawable.appwidget_button_hilight
                            : R.drawable.appwidget_button_hilight_intermediate);
        } else {
            if (intermediate) {
                if (intermediateBg == null) {
                    Drawable rawbg = getResources().getDrawable(
                            R.drawable.appwidget_button_hilight_intermediate);
                    float OSCALE = 36f / 42f;
                    intermediateBg = new IconDrawable(DisplayUtils.scaleDrawable(rawbg, OSCALE));
                }
                if (intermediateBg != null) {
                    highlightView.setBackgroundDrawable(intermediateBg);
                }
            } else {
                if (hilightBg == null) {
                    Drawable rawbg = getResources().getDrawable(R.drawable.appwidget_button_hilight);
                    float OSCALE = 36f / 42f;
                    hilightBg = new IconDrawable(DisplayUtils.scaleDrawable(rawbg, OSCALE));
                }
                if (hilightBg != null) {
                    highlightView.setBackgroundDrawable(hilightBg);
                }
            }
        }
    }

    public void setImageView(int Id) {

        if (!DisplayUtils.useScaledIcons(getContext())) {
            powerButton.setImageResource(Id);
        } else {
            powerButton.setImageBitmap(DisplayUtils.loadScaledBitmap(getContext(), Id, null));
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }
    
    @Override
    public boolean onLongClick(View v) {
        return v != this && performLongClick();
    }

    /**
     * React to a user click.
     */
    public void toggle() {
        // getCurrentState never returns the turning or unknown codes, so those cases only complete
        // the switch.
        boolean newState = false;

        switch (getCurrentState()) {
        case STATE_ENABLED:
            newState = false;
            break;
        case STATE_INTERMEDIATE:
            // While deferring, a click inverts the last request. With no earlier request (null),
            // it asks for off.
            newState = (currentState != null) && !currentState.booleanValue();
            break;
        case STATE_DISABLED:
            newState = true;
            break;
        case STATE_TURNING_ON:
        case STATE_TURNING_OFF:
        case STATE_UNKNOWN:
            break;
        }
        // Recorded even while deferring, so the latest click is the one replayed.
        currentState = Boolean.valueOf(newState);

        // Only one change is in flight at a time; later clicks just mark pendingChange.
        if (deferring) {
            pendingChange = true;
        } else {
            deferring = true;
            applyStateChange(newState);
        }
    }

    /**
     * Act on a user toggle action.
     * 
     * @param newState
     *            The state that the user wants us to be in.
     */
    protected void applyStateChange(boolean newState) {
    }

    /**
     * Called when we see intents that tell us the underlying device state has
     * changed. Records the reported state and runs a deferred change once the
     * pending operation has completed.
     * 
     * @param context
     *            the context in which we've received the intent.
     * @param stateCode
     *            a state code defined in this class.
     * @see #onReceiveBroadcast(Context, Intent)
     */
    protected final void applyState(Context context, int stateCode) {
        // State code here is presumed to be from the same set as device state
        // (i.e. STATE_*). See if this is a change.
        boolean enabling = deferring;
        // enabling keeps the value deferring had before this report, so the replay below runs only
        // when a report moves an in-flight change to a settled state.
        switch (stateCode) {
        case STATE_ENABLED:
            deferring = false;
            requestedState = true;
            break;
        case STATE_DISABLED:
            deferring = false;
            requestedState = false;
            break;
        // Turning states keep deferring set. requestedState holds the state being left, so
        // TURNING_ON records false until ENABLED arrives. Other codes leave both fields unchanged.
        case STATE_TURNING_ON:
            deferring = true;
            requestedState = false;
            break;
        case STATE_TURNING_OFF:
            deferring = true;
            requestedState = true;
            break;
        }

        // Now that we know the current state of the system we're tracking, and
        // whether we're waiting on that system, do something useful with this
        // knowledge.
        if (enabling && !deferring && pendingChange) {
            Log.v("StateTracker", "processing deferred state change");
            // Replays only when the last request differs from the settled state. Example: the user
            // taps on, then off, while wifi is turning on. currentState is false, ENABLED sets
            // requestedState to true, and so applyStateChange(false) runs with deferring set
            // again.
            if ((requestedState != null) && (currentState != null)
                    && currentState.equals(requestedState)) {
                Log.v("StateTracker", "... but intended state matches, so no changes.");
            } else if (currentState != null) {
                deferring = true;
                applyStateChange(currentState.booleanValue());
            }
            // Cleared on both paths, so each settle replays at most once.
            pendingChange = false;
        }
    }

    @Override
    public int[] getSize() {
        // Occupies one cell by one cell.
        return new int[] { 1, 1 };
    }

    @Override
    public String getCaption() {
        return "";
    }

    public final boolean isOn() {
        return (currentState != null) && currentState.booleanValue();
    }

    @Override
    public void setTag(WidgetHostInfo tag) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public int getWidgetType() {
        return 0;
    }

    /**
     * What is the current state of the underlying system we track?
     * 
     * @return STATE_ENABLED, STATE_DISABLED or STATE_INTERMEDIATE.
     */
    public final int getCurrentState() {
        // While deferring, the system is not queried. Turning or unknown codes from getStateCode
        // also end up as INTERMEDIATE.
        int result = STATE_INTERMEDIATE;
        if (!deferring) {
            int actualState = getStateCode();
            switch (actualState) {
            case STATE_ENABLED:
                result = STATE_ENABLED;
                break;
            case STATE_DISABLED:
                result = STATE_DISABLED;
                break;
            }
        }
        return result;
    }

    /**
     * What is the current state of the underlying system we track?
     * 
     * @return One of this class's STATE constants.
     */
    public int getStateCode() {
        // Subclasses that track a real setting override this.
        return STATE_DISABLED;
    }

    /**
     * A concrete subclass can forward onReceive events to this method to
     * trigger appropriate application state Within the StateTracker model.
     * 
     * @param context
     *            provided by the override of onReceive().
     * @param intent
     *            provided by the override of onReceive().
     */
    public void onReceiveBroadcast(Context context, Intent intent) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onStateChanged(boolean newState, View view) {
    }
}
