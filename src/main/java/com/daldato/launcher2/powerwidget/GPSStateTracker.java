/*
 * Shows whether the GPS location provider is enabled as a power-widget tile; a tap opens the
 * system location settings instead of switching GPS directly. The constructor watches the secure
 * allowed-providers setting through a ContentQueryMap with a GpsStateObserver attached.
 * setImageViewResources reads the provider state fresh from settings on each call. onPause
 * detaches the observers, and onStop also closes the map.
 */
package com.daldato.launcher2.powerwidget;

import android.content.ContentQueryMap;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.ToastUtil;

public class GPSStateTracker extends StateTracker {
    private ContentQueryMap mSettingsMap;
    /**
     * The constructor's Context, used for the settings reads, for starting the settings screen and
     * for the toast.
     */
    private Context mLocalContext;
    public GPSStateTracker(Context context) {
        this(context, null);
    }

    public GPSStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mLocalContext = context;
        ContentResolver resolver = context.getContentResolver();
        // Selects the single secure-settings row for the allowed location providers.
        final Cursor settingsCursor = resolver.query(Settings.Secure.CONTENT_URI, null,
                "(" + Settings.System.NAME + "=?)",
                new String[] {
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED
                },
                null);
        
        // keepUpdated is true, so changes to the row notify GpsStateObserver until the observers
        // are deleted or the map is closed.
        mSettingsMap = new ContentQueryMap(settingsCursor, Settings.System.NAME, true, null);
        mSettingsMap.addObserver(new GpsStateObserver(this));
    }

    public static GPSStateTracker inflate(Context context, ViewGroup root,
            LayoutInflater inflater) {
        return (GPSStateTracker) inflater.inflate(R.layout.power_widget_gps, root, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int resId = DisplayUtils.pickResId(
                R.string.powerwidget_gps_title,
                R.string.powerwidget_gps_title_rom);
        String title = getResources().getString(resId).toString();
        ((BubbleRelativeLayout)findViewById(R.id.widget_title)).setText(title); 
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_gps_open :
            R.drawable.ic_appwidget_settings_gps_off;
    }

    @Override
    public void setImageViewResources() {
        // Enabled shows the on image with setHiLightBg(false); disabled hides the highlight view
        // and shows the off image.
        if (isGpsEnabled()) {
            setHiLightBg(false);
            setImageView(getImageResId(true));
        } else {
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(false));
        }        
    }
    
    @Override
    public int getWidgetType() {
        return 19;
    }
    
	@Override
	public void onClick(View v) {
		try {
			Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Any failure to start the screen is swallowed, so the toast, the log event and the
			// base click still run.
			mLocalContext.startActivity(gpsIntent);
		} catch (Exception e) {

		}
		// The toast is shown whether or not the settings screen opened.
		ToastUtil.showToastResource(mLocalContext, R.string.no_data_switcher_tips, Toast.LENGTH_SHORT);
		StatLogger.logEvent(104, "gps");
		super.onClick(v);
	}
    
	/**
	 * Tells whether the GPS is enabled or not.
	 * 
	 * @return true, if GPS is enabled, otherwise false.
	 */
	private boolean isGpsEnabled() {
		final ContentResolver resolver = mLocalContext.getContentResolver();
		// Reads the allowed-providers setting that the map watches, so the drawn state follows the
		// same source as the change notifications.
		return Settings.Secure.isLocationProviderEnabled(resolver,
				LocationManager.GPS_PROVIDER);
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

	@Override
	public void onPause() {
		super.onPause();
		// Only the observers are detached here; the map stays open until onStop closes it.
		if(mSettingsMap != null)
			mSettingsMap.deleteObservers();
	}
}
