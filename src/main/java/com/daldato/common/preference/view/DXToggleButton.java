/*
 * A TextView-based on/off switch that shows either its "on" or "off" text and swaps between two
 * background drawables. The checked state is also reported in the drawable state, so state-list
 * resources can react to it. The background is dimmed while the view is disabled. A click flips
 * the state only when no OnClickListener handled the click.
 */
package com.daldato.common.preference.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class DXToggleButton extends TextView {
    /**
     * Merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked = false;

    private CharSequence mOnText;
    private CharSequence mOffText;

    /**
     * Background alpha factor used while disabled; 0.5 gives (int)(255 * 0.5) = 127.
     */
    private float disabledAlpha = 0.5f;

    private Context mContext;

    public DXToggleButton(Context context) {
        super(context);
        init(context);
    }

    public DXToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices 0, 1 and 2 are read as the on text, the off text and the disabled
        // alpha, in that order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DXToggleButton);
        mOnText = a.getText(0);
        mOffText = a.getText(1);
        disabledAlpha = a.getFloat(2, 0.5f);
        // Recycled before init, which only uses the values already copied into fields.
        a.recycle();
        init(context);
    }

    private void init(Context aContext) {
        mContext = aContext;
        setGravity(Gravity.CENTER);
        setTextColor(aContext.getResources().getColorStateList(R.color.dx_toggle_button_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Falls back to the shared on/off strings when the XML gave none, and always does so for
        // the code-only constructor.
        if (mOnText == null) {
            mOnText = mContext.getText(R.string.common_state_on);
        }

        if (mOffText == null) {
            mOffText = mContext.getText(R.string.common_state_off);
        }
        // Text and background are applied once here because setChecked only updates when the state
        // actually changes.
        updateText();
        updateBackground();
    }

    private void updateText() {
        if (mChecked) {
            setText(mOnText != null ? mOnText : "");
        } else {
            setText(mOffText != null ? mOffText : "");
        }
    }

    private void updateBackground() {
        if (mChecked) {
            setBackgroundResource(R.drawable.dx_toggle_button_on);
        } else {
            setBackgroundResource(R.drawable.dx_toggle_button_off);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Add a checked state to the view's drawable state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = getBackground();
        if (d != null) {
            // Fully opaque when enabled; otherwise scaled by disabledAlpha.
            d.setAlpha(isEnabled() ? 255 : (int) (255 * disabledAlpha));
        }
    }

    @Override
    public boolean performClick() {
        // View.performClick returns true only when an OnClickListener ran, so toggling happens
        // only when no listener is set; the method then still returns false.
        if (!super.performClick()) {
            toggle();
            return false;
        }
        return true;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean newState) {
        // Setting the current state again is a no-op, so redundant calls trigger no redraw.
        if (mChecked != newState) {
            mChecked = newState;
            // Generate state change callback
            refreshDrawableState();
            updateText();
            updateBackground();
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

}
