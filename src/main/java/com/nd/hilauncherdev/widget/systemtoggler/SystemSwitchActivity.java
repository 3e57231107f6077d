/*
 * Activity showing a brightness seek bar above a grid of system toggles and keeping both in step
 * with system state. onCreate builds the views, then registers the toggle broadcast receiver, a
 * SystemToggler preference listener and content observers for the brightness level and mode;
 * onDestroy unregisters the same set. Preference changes reload the grid and, for the brightness
 * key, also move the bar. Touches on the bar show a popup with the level as a percentage, while
 * BrightnessSeekBarListener applies the level itself. The launcher workspace is told of the
 * overlay on create and on destroy with the same visibility flag.
 */
package com.nd.hilauncherdev.widget.systemtoggler;

import com.daldato.dxhome.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.myphone.notificationbar.QuickNtfBarController;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.settings.NotificationSettingActivity;
import com.nd.hilauncherdev.widget.systemtoggler.view.SystemSwitchGridView;

public class SystemSwitchActivity extends Activity implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, View.OnTouchListener {
    private SeekBar brightnessBar;
    private SystemSwitchGridView gridView;
    private PopupWindow popup;
    /**
     * Label inside the popup; onTouch sets it to the percentage on ACTION_DOWN.
     */
    TextView popupText;

    private BrightnessObserver brightnessObserver;
    private BrightnessModeObserver brightnessModeObserver;

    /**
     * Reused by onTouch for getLocationOnScreen; index 1 holds the bar's top edge on screen.
     */
    private int[] location = new int[2];
    private int popupOffsetX;
    private int popupOffsetY;

    private Handler handler = new Handler();
    /**
     * Workspace visibility captured in onCreate and passed back in onDestroy, so overlay show and
     * hide use the same value.
     */
    boolean launcherVisible = false;

    private Handler uiHandler = new ActivityObserverHandler(this);// 使UI线程从ContentObserver中获取消息.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_switch_all);
        initViews();

        // toggleReceiver is declared further down but, as a field initializer, is already set
        // before onCreate runs.
        registerReceiver(toggleReceiver, toggleReceiver.getIntentFilter());
        SystemToggler.getInstance(this)
                .registerOnSharedPreferenceChangeListener(this);
        // The observers must exist before registerObservers hands them to the content resolver;
        // both receive uiHandler.
        brightnessObserver = new BrightnessObserver(uiHandler);
        brightnessModeObserver = new BrightnessModeObserver(uiHandler);
        registerObservers(this);

        // Without a launcher instance the overlay notification is skipped and launcherVisible
        // stays false.
        if (LauncherState.getLauncher() != null) {
            launcherVisible = false;
            if (LauncherState.getLauncher().getWorkspace().getVisibility() == View.VISIBLE) {
                launcherVisible = true;
            }
            LauncherAnimationHelp.onOverlayShow(LauncherState.getLauncher().getWorkspace(), launcherVisible, false);
        }
    }

    private SystemSwitchToggleReceiver toggleReceiver = new ActivityToggleReceiver(this);

    public void refreshToggles() {
        gridView.reload();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Any of these toggle keys only reloads the grid; brightness is handled separately below
        // because it also moves the bar.
        if (key.equals("isGPSOn") || key.equals("autoLockScreen")
                || key.equals("autoRotate") || key.equals("mountSdcard")
                || key.equals("screenOvertime") || key.equals("tactilityReaction")
                || key.equals("widgetFlashLight") || key.equals("largeCapacity")
                || key.equals("ringer_mode")) {
            refreshToggles();
            return;
        }

        if (key.equals("brightness")) {
            int brightness = SystemToggler.getInstance(this).getInt(
                    "brightness", 10);
            // 10 is both the default and the floor the seek listener stores, so it is shown as an
            // empty bar: 10 gives progress 0, while 128 gives 128.
            brightnessBar.setProgress(brightness == 10 ? 0 : brightness);
            refreshToggles();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // There is no break: both volume keys post VolumeKeyRunnable 200 ms later, and the
                // event still goes to super so normal volume handling runs.
                handler.postDelayed(new VolumeKeyRunnable(this), 200);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPopup() {
        Resources resources = getResources();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.system_switch_popup, null);
        popupText = (TextView) view.findViewById(R.id.system_switch_popup_text);

        popup = new PopupWindow(view);
        int w = resources.getDimensionPixelSize(R.dimen.system_switch_popup_width);
        int h = resources.getDimensionPixelSize(R.dimen.system_switch_popup_height);
        popup.setWidth(w);
        popup.setHeight(h);
    }

    private void initViews() {
        initPopup();
        brightnessBar = (SeekBar) findViewById(R.id.system_switch_brightness_bar);
        gridView = (SystemSwitchGridView) findViewById(R.id.system_switch_grid);
        // The fallback of 10 is kept if SCREEN_BRIGHTNESS is not found.
        int brightness = 10;
        try {
            brightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // A max of 255 matches the range BrightnessSeekBarListener accepts and the percentage math
        // in onTouch.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(brightness);
        brightnessBar.setOnSeekBarChangeListener(seekBarListener);
        // The touch listener only drives the popup and returns false, so the seek bar listener
        // still receives the drag.
        brightnessBar.setOnTouchListener(this);
        findViewById(R.id.system_switch_settings_icon).setOnClickListener(this);
        findViewById(R.id.system_switch_settings).setOnClickListener(this);
        popupOffsetX = getResources().getDimensionPixelSize(
                R.dimen.system_switch_popup_offset_x);
        popupOffsetY = getResources().getDimensionPixelSize(
                R.dimen.system_switch_popup_offset_y);
    }

    @Override
    protected void onDestroy() {
        // Overlay hide runs before super.onDestroy; the receiver, preference listener and
        // observers are released after it, mirroring onCreate.
        QuickNtfBarController.setPendingRefresh(false);
        if (LauncherState.getLauncher() != null) {
            LauncherAnimationHelp.onOverlayHide(LauncherState.getLauncher().getWorkspace(), launcherVisible, false);
        }
        super.onDestroy();
        unregisterReceiver(toggleReceiver);
        SystemToggler.getInstance(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        unregisterObservers(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_switch_settings_icon:
                // An icon click marks the settings label selected and replays its click, so both
                // views open the same settings screen.
                findViewById(R.id.system_switch_settings).setSelected(true);
                findViewById(R.id.system_switch_settings).performClick();
                break;
            case R.id.system_switch_settings:
                Intent i = new Intent();
                i.setClass(this, NotificationSettingActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    private void registerObservers(Context context) {
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        // notifyForDescendants is false, so only changes to these exact setting URIs reach the
        // observers.
        context.getContentResolver().registerContentObserver(uri, false,
                brightnessModeObserver);
        uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        context.getContentResolver().registerContentObserver(uri, false,
                brightnessObserver);
    }

    private void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(
                brightnessModeObserver);
        context.getContentResolver().unregisterContentObserver(
                brightnessObserver);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new BrightnessSeekBarListener(
            this);

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The cast relies on this listener being set only on brightnessBar in initViews.
        SeekBar bar = (SeekBar) v;
        if (bar.isPressed()) {
            v.getLocationOnScreen(location);
            int x = (int) e.getX() + popupOffsetX;
            // The popup is placed at the finger's X within the bar plus an offset, and
            // popupOffsetY above the bar's top edge.
            int y = location[1] - popupOffsetY;

            // Integer percentage of the bar: progress 128 of 255 gives 12800 / 255 = 50.
            int progress = bar.getProgress() * 100 / bar.getMax();

            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                popupText.setText(new StringBuilder(String.valueOf(progress))
                        .append("%").toString());
                popup.showAtLocation(bar, Gravity.NO_GRAVITY, x, y);
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {

                popup.showAtLocation(bar, Gravity.NO_GRAVITY, x, y);
                // The position update is skipped at or below 10 on the brightness bar and at 0 or
                // 255; showAtLocation above still runs for every move.
                if (!(bar.getId() == R.id.system_switch_brightness_bar &&
                        bar.getProgress() <= 10) &&
                        bar.getProgress() != 0 &&
                        bar.getProgress() != 255) {
                    popup.update(x, y, -1, -1);
                }
                // The text change is posted to handler with the percentage computed for this move.
                handler.post(new PopupTextRunnable(this, progress));
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                popup.dismiss();
            }
        }
        // Returning false leaves the event to the SeekBar's own handling.
        return false;
    }

}
