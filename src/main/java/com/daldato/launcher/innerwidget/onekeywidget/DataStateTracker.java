/*
 * Shows whether mobile data is on in a one-key widget tile and switches it. The state comes from
 * SIM readiness and SystemCompat.isMobileDataEnabled. It is reported through onStateChanged when
 * refreshState2 runs on an incoming intent or when a switch attempt fails. Switching requires
 * airplane mode to be off. On SDK 9 and later it goes through the base toggle into applyState's
 * platform call, while older systems get a tip and a settings screen instead. A DataSettingsLoader
 * is queued at construction, and unregisterObservers tears down the ContentQueryMap installed
 * through setObserverMap under the shared lock.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.ActivityNotFoundException;
import android.content.ContentQueryMap;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DataSettingsLoader;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.SystemCompat;
import com.daldato.launcher.exported.ToastUtils;

/**
 * Represents the state of mobile network.
 */
public final class DataStateTracker extends StateTracker {

    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private ContentResolver contentResolver;
    private ContentQueryMap observerMap;
    /**
     * Guards the teardown of observerMap; getLock exposes it so that code outside this class can
     * synchronize on the same object.
     */
    private Object lock = new Object();
    /**
     * Holds the last requested or read data state; applyState and refreshState2 set it before
     * reporting.
     */
    private boolean dataEnabled;

    /**
     * Static setter that returns the same map, so a caller can assign and use it in one
     * expression.
     */
    public static ContentQueryMap setObserverMap(DataStateTracker tracker, ContentQueryMap map) {
        tracker.observerMap = map;
        return map;
    }

    public static ContentResolver getResolver(DataStateTracker tracker) {
        return tracker.contentResolver;
    }

    public static Object getLock(DataStateTracker tracker) {
        return tracker.lock;
    }

    public static ContentQueryMap getObserverMap(DataStateTracker tracker) {
        return tracker.observerMap;
    }

    public DataStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        observerMap = null;
        initServices();
    }

    public DataStateTracker(Context context) {
        this(context, null);
    }

    private void initServices() {
        connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        contentResolver = getContext().getContentResolver();
        // The loader runs through TaskExecutor, so observerMap may still be null when
        // unregisterObservers runs; that case is skipped there.
        TaskExecutor.execute(new DataSettingsLoader(this));
    }

    public static DataStateTracker fromXML(Context context) {
        return DeskSettings.isLargeIconSize() ? (DataStateTracker) LayoutInflater.from(context)
                .inflate(R.layout.power_widget_data, null, false) : (DataStateTracker) LayoutInflater
                .from(context).inflate(R.layout.power_widget_data_small, null,
                        false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        BubbleRelativeLayout mPowerWidgetTitle = (BubbleRelativeLayout)this.findViewById(R.id.widget_title);
        mPowerWidgetTitle.setText(getResources().getString(R.string.powerwidget_data_title));
        refreshState();
    }

    @Override
    public int getStateIcon(boolean enabled) {
        if (enabled) {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_data_on
                    : R.drawable.ic_appwidget_settings_data_on_small;
        } else {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_data_off
                    : R.drawable.ic_appwidget_settings_data_off_small;
        }
    }

    public boolean isAirplaneModeOn() {
        return Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public int getActualState() {
        // Without a ready SIM the state is 0, whatever the data setting says.
        boolean isSimReady = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);

        if (!isSimReady) {
            return 0;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // the data state can't be read here, so report it as enabled
            return 1;
        }

        // This uses a fresh service lookup instead of the cached field; without the service the
        // state is 4.
        ConnectivityManager connManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            boolean enable = SystemCompat.isMobileDataEnabled(connManager);
            return boolToState(enable);
        } else {
            return 4;
        }
    }

    @Override
    public void toggleState() {
        // With airplane mode on, only a tip is shown and nothing changes.
        if (isAirplaneModeOn()) {
            ToastUtils.show(R.string.data_airplane_tips, Toast.LENGTH_LONG);
        } else {
            if (Build.VERSION.SDK_INT >= 9) {
                super.toggleState();
            } else {
                /*
                 * below API 9 the state can't be changed directly, so here
                 * we link to the data switcher page
                 */
                if (getContext() != null) {
                    ToastUtils.show(R.string.no_data_switcher_tips, Toast.LENGTH_LONG);
                    // Listed models first get a specific settings screen and the method returns on
                    // success. If that screen is missing, the error is logged and the next option
                    // is tried.
                    if (Build.MODEL != null) {
                        if (Build.MODEL.contains("D530")
                                || Build.MODEL.contains("GT-I9000")
                                || Build.MODEL.contains("I5508")
                                || Build.MODEL.equals("3GW100")) {
                            try {
                                getContext().startActivity(
                                        new Intent()
                                                .setClassName(
                                                    "com.android.settings",
                                                    "com.android.settings.WirelessSettings"));
                                return;
                            } catch (ActivityNotFoundException e) {
                                Log.w("StateTracker", e);
                            }
                        }
                    }
                    if (Build.MODEL != null) {
                        if (Build.MODEL.contains("GT-S5830")
                                || Build.MODEL.contains("U880")
                                || Build.MODEL.equals("E15i")) {
                            try {
                                getContext().startActivity(
                                        new Intent()
                                                .setClassName(
                                                    "com.android.phone",
                                                     "com" + ".android.phone"
                                                     + ".Settings"));
                                return;
                            } catch (ActivityNotFoundException e) {
                                Log.w("StateTracker", e);
                            }
                        }
                    }
                    // Generic fallback chain: wireless settings, then the data roaming settings
                    // action, then the phone settings screen. Each is tried only when the previous
                    // one is not found, and a failure of the last one is only logged.
                    try {
                        getContext().startActivity(
                                new Intent()
                                        .setClassName(
                                            "com.android.settings",
                                            "com.android.settings.WirelessSettings"));
                    } catch (ActivityNotFoundException e) {
                        Log.w("StateTracker", e);
                        try {
                            getContext().startActivity(new Intent(
                                    Settings.ACTION_DATA_ROAMING_SETTINGS));
                        } catch (ActivityNotFoundException e_2_3) {
                            try {
                                // fall back to the phone settings page
                                getContext().startActivity(
                                        new Intent()
                                                .setClassName(
                                                    "com.android.phone",
                                                     "com" + ".android.phone"
                                                     + ".Settings"));
                            } catch (Exception e3) {
                                Log.w("StateTracker", e3);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void applyState(boolean on) {
        // Below GINGERBREAD this does nothing, not even a refresh. Otherwise the requested value
        // is stored and then forced to false when no SIM is ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            dataEnabled = on;
            boolean isSimReady = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
            if (!isSimReady) {
                // ignore if no SIM card
                ToastUtils.show(R.string.qs_no_sim_card, Toast.LENGTH_LONG);
                dataEnabled = false;
            } else {
                try {
                    SystemCompat.setMobileDataEnabled(connectivityManager, dataEnabled);
                } catch (Exception e) {
                    Log.w("StateTracker", e);
                    dataEnabled = SystemCompat.isMobileDataEnabled(connectivityManager);
                    onStateChanged(getContext(), boolToState(dataEnabled));
                }
            }
            refreshState();
        }
    }

    public void refreshState2() {
        // Below FROYO nothing happens. Otherwise the state is recomputed, reported through
        // onStateChanged and then redrawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            final boolean isSimReady = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
            if (!isSimReady) {
                // ignore if no SIM card
                dataEnabled = false;
            } else {
                dataEnabled = SystemCompat.isMobileDataEnabled(connectivityManager);
            }
            onStateChanged(getContext(), boolToState(dataEnabled));
            refreshState();
        }
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // Every delivered intent triggers a full re-read; its action and extras are not examined.
        refreshState2();
    }

    /**
     * Maps on to 1 and off to 0, the same values getActualState returns for a ready SIM.
     */
    private static int boolToState(boolean on) {
        return on ? 1 : 0;
    }

    @Override
    public void unregisterObservers() {
        super.unregisterObservers();
        // The map is null until setObserverMap has been called. Observers are removed under the
        // lock, and the map is closed only when none remain.
        if (null != observerMap) {
            synchronized (lock) {
                observerMap.deleteObservers();
                if (observerMap.countObservers() == 0) {
                    observerMap.close();
                }
            }
        }
    }

}
