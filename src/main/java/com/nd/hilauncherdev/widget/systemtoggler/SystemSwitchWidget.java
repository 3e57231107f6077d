/*
 * Launcher widget layout wrapping a SystemSwitchWidgetView and reloading it whenever toggle state,
 * brightness or the theme changes. Observers are built in every constructor; attaching to a window
 * registers the toggle receiver, a SystemToggler preference listener, content observers for the
 * brightness level and mode, and a theme listener, and detaching unregisters all five. Both
 * observers report to handler, a WidgetObserverHandler bound to this widget.
 */
package com.nd.hilauncherdev.widget.systemtoggler;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.theme.support.ThemeChangeListener;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;
import com.nd.hilauncherdev.widget.systemtoggler.view.SystemSwitchWidgetView;

public class SystemSwitchWidget extends RelativeLayout implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnLongClickListener, ThemeChangeListener {

    /**
     * Set in onFinishInflate and reloaded by the preference and theme callbacks.
     */
    SystemSwitchWidgetView switchView;
    private BrightnessObserver brightnessObserver;
    private BrightnessModeObserver brightnessModeObserver;

    public SystemSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initObservers can use handler here because field initializers run after super(...)
        // returns and before the rest of the constructor body.
        initObservers();
    }

    public SystemSwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObservers();
    }

    public SystemSwitchWidget(Context context) {
        super(context);
        initObservers();
    }

    private void initObservers() {
        brightnessObserver = new BrightnessObserver(handler);
        brightnessModeObserver = new BrightnessModeObserver(handler);
    }

    /**
     * Created once at construction and registered again on each attach, with a matching unregister
     * on each detach.
     */
    private SystemSwitchToggleReceiver toggleReceiver = new WidgetToggleReceiver(this);

    private Handler handler = new WidgetObserverHandler(this);

    @Override
    public void onFinishInflate() {
        // The child view is looked up by a numeric resource id after inflation; the callbacks
        // below call reload on it.
        switchView = (SystemSwitchWidgetView) findViewById(2131166991);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each registration here has a matching unregister in onDetachedFromWindow.
        getContext().registerReceiver(toggleReceiver, toggleReceiver.getIntentFilter());
        SystemToggler.getInstance(getContext())
                .registerOnSharedPreferenceChangeListener(this);
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        getContext().getContentResolver().registerContentObserver(uri, false,
                brightnessModeObserver);
        uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        getContext().getContentResolver().registerContentObserver(uri, false,
                brightnessObserver);
        ThemeChangeNotifier.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(toggleReceiver);
        SystemToggler.getInstance(getContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        getContext().getContentResolver().unregisterContentObserver(
                brightnessObserver);
        getContext().getContentResolver().unregisterContentObserver(
                brightnessModeObserver);
        ThemeChangeNotifier.getInstance().unregister(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // These are the same toggle keys as in SystemSwitchActivity plus brightness, and any other
        // key is ignored; here brightness needs no bar update, so all keys share one reload.
        if (key.equals("isGPSOn") || key.equals("autoLockScreen")
                || key.equals("autoRotate") || key.equals("mountSdcard") ||
                key.equals("screenOvertime") ||
                key.equals("tactilityReaction") || key.equals("widgetFlashLight")
                || key.equals("largeCapacity") || key.equals("ringer_mode") || key
                .equals("brightness")) {
            switchView.reload();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Delegates to this layout's performLongClick, so a child that uses this widget as its
        // long-click listener passes the press to the widget's own long-click handling.
        return performLongClick();
    }

    @Override
    public void refreshTheme() {
        // Theme changes reuse the same reload path as preference changes.
        switchView.reload();
    }

}
