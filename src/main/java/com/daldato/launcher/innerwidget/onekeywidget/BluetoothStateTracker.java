/*
 * Shows whether Bluetooth is on in a one-key widget tile and switches it on or off. The adapter
 * state comes from BluetoothAdapter and toWidgetState maps it to the widget's integer states, both
 * when getActualState polls it and when an ACTION_STATE_CHANGED event arrives through the
 * EventSource registration made in the constructor. Switches go to applyState, which starts a
 * BluetoothToggleTask.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BluetoothToggleTask;
import com.daldato.launcher.exported.BluetoothStateListener;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.library.events.EventSource;

/**
 * Represents the state of Bluetooth.
 */
public class BluetoothStateTracker extends StateTracker {

    /**
     * Registered at construction rather than on attach, so it keeps receiving events until
     * unregisterObservers removes it.
     */
    private final BluetoothStateListener stateReceiver = new BluetoothStateListener(this, null);

    public BluetoothStateTracker(Context context) {
        this(context, null);
    }

    public BluetoothStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReceiver();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a BubbleRelativeLayout with id widget_title or this cast fails.
        // The refreshState call sets the icon right after inflation.
        BubbleRelativeLayout mPowerWidgetTitle = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        mPowerWidgetTitle.setText(getResources().getString(R.string.powerwidget_bluetooth_title));
        refreshState();
    }

    public static BluetoothStateTracker fromXML(Context context) {
        // The large or small layout is picked from the icon-size setting. The cast requires the
        // layout's root element to be this class.
        return DeskSettings.isLargeIconSize() ? (BluetoothStateTracker) LayoutInflater
                .from(context).inflate(R.layout.power_widget_bluetooth, null,
                        false) : (BluetoothStateTracker) LayoutInflater.from(context)
                        .inflate(R.layout.power_widget_bluetooth_small, null,
                                false);
    }

    @Override
    public int getStateIcon(boolean enable) {
        if (enable) {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_bluetooth_open
                    : R.drawable.ic_appwidget_settings_bluetooth_open_small;
        } else {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_bluetooth_off
                    : R.drawable.ic_appwidget_settings_bluetooth_off_small;
        }
    }

    @Override
    public void refreshState() {
        // Only 0, 1 and 5 from getTriState change the view. 0 hides the highlight and shows the
        // off icon. 1 shows the normal highlight with the on icon. 5 shows the intermediate
        // highlight while isOn() is true and otherwise looks like 0. Other values leave the view
        // unchanged.
        switch (getTriState()) {
            case 0: // disabled
                hilightIcon.setVisibility(View.GONE);
                setImageView(getStateIcon(false));
                break;
            case 1: // enabled
                setHiLightBg(false);
                setImageView(getStateIcon(true));
                break;
            case 5: // intermediate
                if (isOn()) {
                    setHiLightBg(true);
                } else {
                    hilightIcon.setVisibility(View.GONE);
                    setImageView(getStateIcon(false));
                }
                break;
            default:
        }
    }

    private void setupReceiver() {
        registerStateReceiver();
    }

    private void registerStateReceiver() {
        EventSource.register(stateReceiver, BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    private void unregisterStateReceiver() {
        EventSource.unregister(stateReceiver);
    }

    @Override
    public void unregisterObservers() {
        unregisterStateReceiver();
    }

    @Override
    public int getActualState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the state is 4, the same value toWidgetState gives for unknown
        // adapter states.
        return adapter != null ? toWidgetState(adapter.getState()) : 4;
    }

    // maps the adapter state to the widget state
    private static int toWidgetState(int btState) {
        // STATE_ON gives 1, STATE_OFF 0, STATE_TURNING_ON 2 and STATE_TURNING_OFF 3. Anything
        // else, such as the -1 default from onReceiveIntent, gives 4.
        switch (btState) {
            case BluetoothAdapter.STATE_ON:
                return 1;

            case BluetoothAdapter.STATE_OFF:
                return 0;

            case BluetoothAdapter.STATE_TURNING_ON:
                return 2;

            case BluetoothAdapter.STATE_TURNING_OFF:
                return 3;

            default:
                return 4;
        }
    }

    @Override
    protected void applyState(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter nothing is toggled, and a log line is written only when
        // DebugConfig.DEBUG is set.
        if (adapter == null) {
            if (DebugConfig.DEBUG) {
                Log.d("StateTracker", "No Bluetooth device founed!");
            }
        } else {
            new BluetoothToggleTask(this, adapter, on).start(new Void[0]);
        }
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // Other actions are ignored. A missing EXTRA_STATE reads as -1 and is reported as state 4.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            onStateChanged(context, toWidgetState(intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, -1)));
        }
    }

}
