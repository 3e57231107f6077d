/*
 * Builds a grid of toggle tiles from the strings in actions and places them in rowCount by
 * columnCount equal cells. The constructors call init, which calls configureItems before addItems,
 * so a subclass can change the grid size and action list before any tile exists. For each action,
 * createItemView reads the live system state to pick the icon, title and text colour. It also tags
 * the tile with a ShortcutInfo that holds an Intent for that action, and registers the matching
 * command with the shared controller. A click dispatches that ShortcutInfo through the controller
 * and then reports a statistics event, while a long click asks the controller for settings
 * instead.
 */
package com.nd.hilauncherdev.widget.systemtoggler.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.CustomIntentSwitcherController;
import com.nd.hilauncherdev.app.IntentCommand;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.battery.helper.BatteryStateHelper;
import com.nd.hilauncherdev.widget.systemtoggler.actions.AirplaneModeAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.BrightnessAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.AutoRotateAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.BluetoothAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.MobileNetworkAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.FlashlightAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.LocationAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.SwitchPanelAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.ScreenOffAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.SilentModeAction;

import com.nd.hilauncherdev.widget.systemtoggler.actions.VibrationAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.WifiAction;

/**
 * Grid of toggle tiles, one per entry in actions, laid out as rowCount by columnCount equal cells.
 * Each tile shows the current state of its switch and registers a command with the shared
 * CustomIntentSwitcherController.
 */
public class SystemSwitchGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Set from getInstance in init, so every grid uses the same controller. createItemView
     * registers each tile's command with it, and the click handlers dispatch through it.
     */
    protected CustomIntentSwitcherController switchHelper;
    /**
     * Order decides position: index i goes to row i / columnCount and column i % columnCount. Each
     * string needs a matching branch in createItemView to get an icon, a title and a command.
     */
    protected String[] actions = {"com.daldato.dxhome.SETTING_FLY_MODE", "com.daldato.dxhome.SILENCE_MODE_TRI",
            "com.daldato.dxhome.VIBRATION_MODE_TRI", "com.daldato.dxhome.BLUETOOTH_TRI",
            "com.daldato.dxhome.GPS_TRI", "com.daldato.dxhome.SETTING_AUTOROTATE",
            "com.daldato.dxhome.SETTING_CONN_DATA", "com.daldato.dxhome.WIFI_MODE_TRI",
            "com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH"};

    /**
     * The nine default actions exactly fill the default 3 by 3 grid. onLayout places any child
     * beyond rowCount * columnCount in rows below the last one.
     */
    protected int rowCount = 3;
    protected int columnCount = 3;

    public SystemSwitchGridView(Context context) {
        super(context);
        init();
    }

    public SystemSwitchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemSwitchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs during the constructor chain, so a subclass's configureItems override runs before that
     * subclass's own fields are initialised. It should only set the inherited fields.
     */
    private void init() {
        // Clears the will-not-draw flag that ViewGroups get by default, so this view's own drawing
        // runs.
        setWillNotDraw(false);

        switchHelper = CustomIntentSwitcherController.getInstance();

        // Must run before addItems, because addItems reads actions and the first layout reads
        // rowCount and columnCount.
        configureItems();

        addItems();
    }

    // Subclasses may change the grid size and the list of actions here
    protected void configureItems(){

    }

    /** Builds all tiles again from the current switch states. */
    public void reload() {
        // removeAllViews also requests a new layout and a redraw, so this method, unlike refresh,
        // needs no requestLayout call. Each rebuild runs createItemView again, which registers a
        // new command for every tile.
        removeAllViews();
        addItems();
    }

    private void addItems() {
        for (String action : actions) {
            View itemView = createItemView(action);
            addView(itemView);
        }
    }

    /**
     * Compares action against each known string in turn. If no branch matches, icon and title stay
     * 0 and command stays null. A branch whose switch reads as on also sets the pressed text
     * colour.
     */
    protected View createItemView(String action) {
        int textColorId = R.color.quick_ntf_bar_tv_normal;
        int iconId = 0;
        int titleId = 0;
        IntentCommand command = null;
        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is centred in the tile.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setCompoundDrawablePadding(
                DisplayUtils.dipToPx(getContext(), 5.0f));
        textView.setTextSize(13.0f);
        // This ShortcutInfo becomes the tile's tag and carries the action string as its Intent
        // action. The click handlers and reportClick read the action back from it.
        ShortcutInfo shortcutInfo = new ShortcutInfo(2015);
        shortcutInfo.intent = new Intent(action);

        if ("com.daldato.dxhome.SETTING_FLY_MODE".equals(action)) {
            if (SystemToggler.isAirplaneModeOn(getContext())) {
                iconId = R.drawable.quick_ntf_bar_flymode_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_flymode_off;
            }
            command = new AirplaneModeAction(shortcutInfo);
            titleId = R.string.sys_airplane_mode;
        } else if ("com.daldato.dxhome.SILENCE_MODE_TRI".equals(action)) {
            // Any ringer mode other than silent is shown as ringing, with its own title. Only silent mode
            // gets the silent icon and title.
            if (SystemToggler.getRingerMode(getContext()) != AudioManager.RINGER_MODE_SILENT) {
                iconId = R.drawable.quick_ntf_bar_ring_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
                titleId = R.string.sys_ring_mode_disabled;
            } else {
                iconId = R.drawable.quick_ntf_bar_ring_off;
                titleId = R.string.sys_slient_mode_disabled;
            }
            command = new SilentModeAction(shortcutInfo);
        } else if ("com.daldato.dxhome.VIBRATION_MODE_TRI".equals(action)) {
            // The tile shows vibration as on if the fallback value is 1 or getVibrateState returns
            // 1. For example, fallback 0 with state 1 sets vibrate to 1 and picks the on icon.
            int vibrate = BatteryStateHelper.getVibrateFallback(getContext());
            if (BatteryStateHelper.getVibrateState(getContext()) == 1) {
                vibrate = 1;
            }
            if (1 == vibrate) {
                iconId = R.drawable.quick_ntf_bar_vibration_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_vibration_off;
            }
            command = new VibrationAction(shortcutInfo);
            titleId = R.string.sys_virbation_mode_enabled;
        } else if ("com.daldato.dxhome.BLUETOOTH_TRI".equals(action)) {
            if (SystemToggler.isBluetoothOn()) {
                iconId = R.drawable.quick_ntf_bar_bluetooth_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_bluetooth_off;
            }
            command = new BluetoothAction(shortcutInfo);
            titleId = R.string.sys_bluetooth;
        } else if ("com.daldato.dxhome.GPS_TRI".equals(action)) {
            if (SystemToggler.isGpsOn(getContext())) {
                iconId = R.drawable.quick_ntf_bar_gps_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_gps_off;
            }
            command = new LocationAction(shortcutInfo);
            titleId = R.string.sys_gps;
        } else if ("com.daldato.dxhome.SETTING_AUTOROTATE".equals(action)) {
            if (SystemToggler.isAutoRotateOn(getContext())) {
                iconId = R.drawable.quick_ntf_bar_autorotate_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_autorotate_off;
            }
            command = new AutoRotateAction(shortcutInfo);
            titleId = R.string.sys_autorotate;
        } else if ("com.daldato.dxhome.SETTING_CONN_DATA".equals(action)) {
            // Without a SIM card the tile always shows off. With one, it shows on when the model
            // string contains the listed text or mobile data is enabled, so on such a model it
            // reads on whatever the data setting is.
            if (SystemToggler.hasSimCard(getContext())) {
                if (BuildUtils.getModel().contains("EVO 4G") || SystemToggler.isMobileDataEnabled(getContext())) {
                    iconId = R.drawable.quick_ntf_bar_network_on;
                    textColorId = R.color.quick_ntf_bar_tv_pressed;
                } else {
                    iconId = R.drawable.quick_ntf_bar_network_off;
                }
            } else {
                iconId = R.drawable.quick_ntf_bar_network_off;
            }
            command = new MobileNetworkAction(shortcutInfo);
            titleId = R.string.sys_data_connection;
        } else if ("com.daldato.dxhome.WIFI_MODE_TRI".equals(action)) {
            if (SystemToggler.isWifiEnabled(getContext())) {
                iconId = R.drawable.quick_ntf_bar_wifi_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_wifi_off;
            }
            command = new WifiAction(shortcutInfo);
            titleId = R.string.sys_wifi;
        } else if ("com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH".equals(action)) {
            // A brightness of -1 counts as automatic and gets the highlighted auto icon. Any other
            // value shows the manual icon.
            if (SystemToggler.getBrightness(getContext()) == -1) {
                iconId = R.drawable.quick_ntf_bar_brightness_auto;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_brightness_non_auto;
            }
            command = new BrightnessAction(shortcutInfo);
            titleId = R.string.sys_automatic_brightness;
        } else if ("com.daldato.dxhome.more".equals(action)) {
            iconId = R.drawable.quick_ntf_bar_more;
            command = new SwitchPanelAction(shortcutInfo);
            titleId = R.string.sys_others;
        } else if ("com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN".equals(action)) {
            iconId = R.drawable.quick_ntf_bar_screen_off;
            titleId = com.baidu.dx.notify.R.string.panda_widget_offscreen;
            command = new ScreenOffAction(shortcutInfo);
        } else if ("com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT".equals(action)) {
            // Reads a static flag on SystemToggler rather than asking the device, so the icon
            // follows whatever that flag holds at build time.
            if (SystemToggler.flashlightOn) {
                iconId = R.drawable.quick_ntf_bar_flashlight_on;
                textColorId = R.color.quick_ntf_bar_tv_pressed;
            } else {
                iconId = R.drawable.quick_ntf_bar_flashlight_off;
            }
            command = new FlashlightAction(shortcutInfo);
            titleId = com.baidu.dx.notify.R.string.panda_widget_flashlight;
        } else {
            textColorId = 0;
        }
        // Places the icon above the label, with the 5 dp compound padding set earlier between
        // them.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        textView.setText(titleId);
        textView.setTextColor(getResources().getColor(
                textColorId));
        container.addView(textView, layoutParams);
        // The listeners and tag sit on the container, so the whole cell is clickable and getTag in
        // the handlers returns this tile's ShortcutInfo.
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
        container.setTag(shortcutInfo);
        container.setBackgroundResource(R.drawable.system_switch_item_bg);

        // 注册小部件命令
        switchHelper.registerCommand(command);

        return container;
    }


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();
		// Children are measured here, not in onMeasure, with exact specs of one cell. Integer
		// division drops the remainder: 301 px of width over 3 columns gives 100 px cells and
		// leaves 1 px unused at the right.
		int viewWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columnCount;
		int viewHeight = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / rowCount;

		for (int i = 0; i < count; i++) {
			// x is the row and y is the column. With columnCount 3, child 4 gets x = 1 and y = 1,
			// so its top-left corner is at paddingLeft + viewWidth, paddingTop + viewHeight.
			int x = i / columnCount;
			int y = i % columnCount;

			View child = this.getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(viewWidth,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));

			int childLeft = this.getPaddingLeft() + y * viewWidth;
			int childTop = this.getPaddingTop() + x * viewHeight;
			int childRight = childLeft + viewWidth;
			int childBottom = childTop + viewHeight;
			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

    @Override
    public boolean onLongClick(View view) {
        ShortcutInfo shortcutInfo = (ShortcutInfo) (view).getTag();
        // Hands the tile's ShortcutInfo to the controller's settings dispatch and returns that
        // result as the long-click consumed flag.
        return switchHelper.dispatchSettings(getContext(), shortcutInfo, 0);
    }

    @Override
    public void onClick(View view) {
        ShortcutInfo shortcutInfo = (ShortcutInfo) (view).getTag();
        // The dispatch runs before the statistics report, and a view without a tag triggers
        // neither.
        if (shortcutInfo != null) {
            switchHelper.dispatch(getContext(), shortcutInfo, 0);
            reportClick(shortcutInfo);
        }
    }

    /**
     * Only the nine default actions send an event, each with its own event id and the label "2".
     * The more, screen-off and flashlight actions send nothing, and so do intents with an empty
     * action.
     */
    private void reportClick(ShortcutInfo shortcutInfo){
        Intent intent = shortcutInfo.intent;
        if (intent != null) {
            String action = intent.getAction();
            if (StringUtil.isEmpty(action)) {
                return;
            }
            if ("com.daldato.dxhome.SETTING_FLY_MODE".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14110117, String
                                .valueOf(2));
            } else if ("com.daldato.dxhome.SILENCE_MODE_TRI".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070109,
                        String.valueOf(2));
            } else if ("com.daldato.dxhome.VIBRATION_MODE_TRI"
                    .equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070110,
                        String.valueOf(2));
            } else if ("com.daldato.dxhome.BLUETOOTH_TRI".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070111,
                        String.valueOf(2));
            } else if ("com.daldato.dxhome.GPS_TRI".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070113,
                        String.valueOf(2));
            } else if ("com.daldato.dxhome.SETTING_AUTOROTATE".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14110118, String
                                .valueOf(2));
            } else if ("com.daldato.dxhome.SETTING_CONN_DATA".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070115, String
                                .valueOf(2));
            } else if ("com.daldato.dxhome.WIFI_MODE_TRI".equals(action)) {
                StatisticsReporter.submitEventLabel(getContext(),
                        14070114,
                        String.valueOf(2));
            } else if ("com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH".equals(action)) {
                StatisticsReporter
                        .submitEventLabel(
                                getContext(),
                                14070112,
                                String.valueOf(2));
            }
        }
    }

    public void refresh(){
        // removeAllViewsInLayout does not request a layout, so requestLayout is called after the
        // new tiles are added to get them measured and placed. Like reload, this registers new
        // commands for every tile.
        removeAllViewsInLayout();
        addItems();
        requestLayout();
    }
}
