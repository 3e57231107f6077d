/*
 * Shows mobile data state as a power-widget tile and, where the platform allows it, switches it.
 * init watches the secure mobile_data setting through a ContentQueryMap with a DataStateObserver
 * attached. On API 9 and later toggle defers to the base class, and applyStateChange calls
 * ConnectivityManager's setMobileDataEnabled by reflection. Older releases get a toast and one of
 * several settings screens, chosen by device model. refreshMobileDataState, which broadcasts also
 * reach, re-reads the SIM and data state, pushes the result through applyState and redraws.
 */
package com.daldato.launcher2.powerwidget;

import android.content.ActivityNotFoundException;
import android.content.ContentQueryMap;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.AndroidVersion;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.ToastUtil;

public final class DataStateTracker extends StateTracker {

    private ConnectivityManager mCM;
    private TelephonyManager mTM;

    private ContentResolver mContentResolver;
    private ContentQueryMap mSettingsMap;
    /**
     * Holds the last requested or read data state; applyStateChange sets it before the reflective
     * call, and refreshMobileDataState overwrites it.
     */
    private boolean mMobileDataEnabled;
    public DataStateTracker(Context context) {
        this(context, null);
    }

    public DataStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    	mCM = (ConnectivityManager) mContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        mTM = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mContentResolver = mContext.getContentResolver();
        // Selects the single secure-settings row whose name is mobile_data.
        final Cursor settingsCursor = mContentResolver.query(Settings.Secure.CONTENT_URI, null,
                "(" + Settings.System.NAME + "=?)",
                new String[] {
                        "mobile_data"
                },
                null);

        // keepUpdated is true, so the map re-queries when the row changes and notifies its
        // observers; this is why onStop must close it.
        mSettingsMap = new ContentQueryMap(settingsCursor, Settings.System.NAME, true, null);
        mSettingsMap.addObserver(new DataStateObserver(this));
    }

    public static DataStateTracker inflate(Context context, ViewGroup root,
            LayoutInflater inflater) {
        return (DataStateTracker) inflater.inflate(R.layout.power_widget_data, root, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int resId = DisplayUtils.pickResId(
                        R.string.powerwidget_data_title, R.string.powerwidget_data_title_rom);
        final BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        final String text = getResources().getString(resId);
        title.setText(text);
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_data_on :
            R.drawable.ic_appwidget_settings_data_off;
    }

    public boolean isAirplaneModeOn() {
        // A missing setting reads as 0, so it counts as airplane mode off.
        return Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public int getStateCode() {
        // Any SIM state other than READY, including absent or locked, is reported as 0.
        final boolean noSims = mTM.getSimState() != TelephonyManager.SIM_STATE_READY;
        if (noSims) {
            return 0;
        }

        if (AndroidVersion.sdkVersion < 8) { // Android 2.1
            // Below API 8 the code reports 1 without reading any setting; on later releases a
            // missing ConnectivityManager gives 4.
            return 1;
        } else { // Android 2.2+
            final ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? booleanToState(cm.getMobileDataEnabled())
                    : 4;
        }
    }

    @Override
    public void toggle() {
        // Airplane mode is checked first, so nothing is toggled while it is on, on any API level.
        if(isAirplaneModeOn()){
            ToastUtil.showToastResource(getContext(), R.string.data_airplane_tips, Toast.LENGTH_LONG);
        }
        else if (AndroidVersion.sdkVersion >= 9) {
            super.toggle();
        } else if (mContext != null) {
            // Below API 9 the user gets a toast and a settings screen. The first model list opens
            // the wireless settings, the second opens the phone settings unless a screen is
            // already open, and if neither worked a fallback chain runs.
            ToastUtil.showToastResource(getContext(), R.string.no_data_switcher_tips, Toast.LENGTH_LONG);
            // Set to true once a screen has opened, so the later branches are skipped.
            boolean originState = false;
            if (Build.MODEL != null && (Build.MODEL.contains("D530") || Build.MODEL.contains("GT-I9000") || Build.MODEL.contains("I5508") || Build.MODEL.equals("3GW100"))) {
                try {
                    final Intent intent = new Intent().setClassName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    mContext.startActivity(intent);
                    originState = true;
                } catch (ActivityNotFoundException ane) {
                    Log.w("StateTracker", ane);
                }
            }
            if (Build.MODEL != null && (Build.MODEL.contains("GT-S5830") || Build.MODEL.contains("U880") || Build.MODEL.equals("E15i"))
                    && !originState) {
                try {
                    final Intent intent = new Intent().setClassName("com.android.phone",
                    "com.android.phone.Settings");
                    mContext.startActivity(intent);
                    originState = true;
                } catch (ActivityNotFoundException ane) {
                    Log.w("StateTracker", ane);
                }
            }
            // The fallback order is wireless settings, then the data roaming settings action, then
            // the phone settings; only the last failure is logged and ignored.
            if (!originState) {
                try {
                    final Intent intent = new Intent().setClassName("com.android.settings",
                        "com.android.settings.WirelessSettings");
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ane) {
                    Log.w("StateTracker", ane);
                    try {
                        mContext.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                    } catch (ActivityNotFoundException we) {
                        try {
                            final Intent intent = new Intent().setClassName("com.android.phone",
                                "com.android.phone.Settings");
                            mContext.startActivity(intent);
                        } catch (final Exception e) {
                            Log.w("StateTracker", e);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void applyStateChange(boolean desiredState) {
        // Below API 9 this does nothing, not even a redraw.
        if (AndroidVersion.sdkVersion >= 9) {
        	mMobileDataEnabled = desiredState;
            final boolean noSims = mTM.getSimState() != TelephonyManager.SIM_STATE_READY;
            if (noSims) {
                // With no ready SIM the toast is shown, the flag is forced to false and the
                // reflective call is skipped.
                ToastUtil.showToastResource(mContext, R.string.qs_no_sim_card, Toast.LENGTH_LONG);
                mMobileDataEnabled = false;
            } else {
            	 // The method is looked up by name on the manager's runtime class; a missing
            	 // method or a refused call arrives here as an exception.
            	 try {
                     // A failed call reads the actual state back, and the image is redrawn either way.
                     mCM.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(mCM, mMobileDataEnabled);
                 } catch (Exception ex) {
                    Log.w("StateTracker", ex);
                    refreshMobileDataState();
                 }
            }
            setImageViewResources();
        }
    }
    
    public void refreshMobileDataState() {
    	// Below API 8 the refresh does nothing.
    	if (AndroidVersion.sdkVersion >= 8) {
    		final boolean noSims = mTM.getSimState() != TelephonyManager.SIM_STATE_READY;
    		if (noSims) {
    			mMobileDataEnabled = false;
            } else {
            	mMobileDataEnabled = mCM.getMobileDataEnabled();
            }
    		// The state is pushed as 1 or 0 before the image is redrawn.
    		applyState(mContext, booleanToState(mMobileDataEnabled));
            setImageViewResources();
    	}
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
    	refreshMobileDataState();
    }

    private static int booleanToState(boolean enable) {
        // true gives 1 and false gives 0, the same codes getStateCode returns.
        return enable ? 1 : 0;
    }

    @Override
    public int getWidgetType() {
        return 15;
    }

	@Override
	public void onClick(View v) {
		StatLogger.logEvent(104, "data");
		super.onClick(v);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the observers are detached here; the map keeps its cursor until onStop closes it.
		if(mSettingsMap != null)
			mSettingsMap.deleteObservers();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mSettingsMap != null) {
			mSettingsMap.deleteObservers();
			mSettingsMap.close();
			// Setting the field to null makes later onPause and onStop calls pass over the map
			// through their null checks.
			mSettingsMap = null;
		}
	}
}
