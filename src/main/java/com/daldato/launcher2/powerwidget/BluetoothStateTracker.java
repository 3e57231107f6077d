/*
 * Shows the Bluetooth radio's state as one power-widget tile and asks for it to be switched. The
 * constructor registers a receiver for adapter state broadcasts. onReceiveBroadcast turns each
 * broadcast's adapter state into the widget's own 0–4 code through mapAdapterState and passes it
 * to applyState, and getStateCode reads the same code on demand. applyStateChange is called with
 * the wanted state and starts a BluetoothToggleTask for the default adapter. onStop unregisters
 * the receiver that the constructor registered.
 */
package com.daldato.launcher2.powerwidget;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;

public class BluetoothStateTracker extends StateTracker {

    /**
     * Created once in the constructor; the same instance must reach both register and unregister
     * calls, or unregistering would not find it.
     */
    private final BluetoothStateReceiver receiver;

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        // The filter holds only the adapter state action, which is the one action
        // onReceiveBroadcast acts on.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; the
            // catch turns a repeated onStop into a no-op.
            mContext.unregisterReceiver(receiver);
        } catch(Exception e) {

        }
    }

    public BluetoothStateTracker(Context context) {
        this(context, null);
    }

    public BluetoothStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The receiver has to exist before init registers it, so this assignment must stay ahead
        // of init().
        this.receiver = new BluetoothStateReceiver(this);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int resId = DisplayUtils.pickResId(
                R.string.powerwidget_bluetooth_title,
                R.string.powerwidget_bluetooth_title_rom);
        // The cast needs the layout's widget_title view to be a BubbleRelativeLayout, or it throws
        // ClassCastException.
        final BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        final String text = getResources().getString(resId);
        title.setText(text);
    }

    private void init() {
        registerReceiver();
    }
    
    
    @Override
    public void onStop() {
    	unregisterReceiver();
    }

    public static BluetoothStateTracker inflate(Context context, ViewGroup root,
            LayoutInflater inflater) {
        // The view is returned unattached (attachToRoot is false), and the cast requires the
        // layout's root element to be this class.
        return (BluetoothStateTracker) inflater.inflate(R.layout.power_widget_bluetooth, root, false);
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_bluetooth_open:
                R.drawable.ic_appwidget_settings_bluetooth_off;
    }

    @Override
    public void setImageViewResources() {
        int state = getCurrentState();
        // Only STATE_ENABLED, STATE_DISABLED and STATE_INTERMEDIATE change the view. Other codes
        // leave the previous image in place.
        switch (state) {
            case STATE_ENABLED:
                // Enabled shows the on image with setHiLightBg(false), and disabled hides the
                // highlight view and shows the off image.
                setHiLightBg(false);
                setImageView(getImageResId(true));
                break;
            case STATE_DISABLED:
                highlightView.setVisibility(View.GONE);
                setImageView(getImageResId(false));
                break;
            case STATE_INTERMEDIATE:
                // For INTERMEDIATE, the result of isOn decides between the highlighted state and the off
                // image.
                if (isOn()) {
                    // A transitional state that isOn accepts only switches the highlight on and
                    // keeps whatever image was shown before.
                    setHiLightBg(true);
                } else {
                    highlightView.setVisibility(View.GONE);
                    setImageView(getImageResId(false));
                }
                break;
            default:
                // no operation
                break;
        }
    }

    @Override
    public int getStateCode() {
        // 4 is the code used when the device has no adapter; it is the same value mapAdapterState
        // gives to any unknown adapter state.
        int state = 4;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            state = mapAdapterState(adapter.getState());
        }

        return state;
    }

    @Override
    protected void applyStateChange(boolean desiredState) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, so the request is dropped
        // after a debug log line.
        if (adapter == null) {
            // No Bluetooth device found, just ignore:
            Log.d("StateTracker", "No Bluetooth device founed!");
        } else {
            new BluetoothToggleTask(this, adapter, desiredState).execute();
        }
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // -1 is used when the extra is absent; it matches no adapter constant, so it maps to
            // 4.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            applyState(context, mapAdapterState(state));
        }
    }

    /**
     * STATE_ON gives 1, STATE_OFF 0, STATE_TURNING_ON 2, STATE_TURNING_OFF 3, and anything else 4;
     * a STATE_TURNING_OFF broadcast, for example, is applied as 3.
     */
    private static int mapAdapterState(int state) {
        final int retVal;
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                retVal = 1;
                break;
            case BluetoothAdapter.STATE_OFF:
                retVal = 0;
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                retVal = 2;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                retVal = 3;
                break;
            default:
                retVal = 4;
                break;
        }

        return retVal;
    }

    @Override
    public int getWidgetType() {
        return 20;
    }

	@Override
	public void onClick(View v) {
		// The tap is logged before the base class handles it.
		StatLogger.logEvent(104, "bluetooth");
		super.onClick(v);
	}
}
