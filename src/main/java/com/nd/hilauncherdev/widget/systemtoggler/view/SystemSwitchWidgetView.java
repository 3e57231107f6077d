/*
 * Turns the base grid into a single row of six tiles: screen off, flashlight, silent mode, Wi-Fi,
 * automatic brightness and the panel switch. configureItems replaces the size and action list
 * before the base class adds any tiles. The createItemView override builds each tile as a
 * fixed-size icon above a label, with the text colour taken from the current theme. Clicks go to
 * the inherited onClick, which dispatches through the controller, while long clicks go two view
 * levels up instead.
 */
package com.nd.hilauncherdev.widget.systemtoggler.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.widget.systemtoggler.actions.BrightnessAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.FlashlightAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.SwitchPanelAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.ScreenOffAction;
import com.nd.hilauncherdev.widget.systemtoggler.actions.SilentModeAction;
import com.nd.hilauncherdev.app.IntentCommand;
import com.nd.hilauncherdev.widget.systemtoggler.actions.WifiAction;

public class SystemSwitchWidgetView extends SystemSwitchGridView {

    public SystemSwitchWidgetView(Context context) {
        super(context);
    }

    public SystemSwitchWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemSwitchWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureItems() {
        // With 1 row and 6 columns, each tile gets one sixth of the padded width and the full
        // padded height.
        rowCount = 1;
        columnCount = 6;
        actions = new String[]{"com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN",
                "com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT", "com.daldato.dxhome.SILENCE_MODE_TRI",
                "com.daldato.dxhome.WIFI_MODE_TRI", "com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH",
                "com.daldato.dxhome.more"};
    }

    @Override
    protected View createItemView(String action) {
        // Unlike the base version, the text colour here does not follow the switch state. Only the
        // icon changes, and for silent mode the title as well. The more tile uses the selected
        // variant of its icon.
        ShortcutInfo shortcutInfo = new ShortcutInfo(2015);
        shortcutInfo.intent = new Intent(action);
        int iconId = 0;
        int titleId = 0;
        IntentCommand command = null;
        if ("com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH".equals(action)) {
            if (SystemToggler.getBrightness(getContext()) == -1) {
                iconId = R.drawable.quick_ntf_bar_brightness_auto;
            } else {
                iconId = R.drawable.quick_ntf_bar_brightness_non_auto;
            }
            command = new BrightnessAction(shortcutInfo);
            titleId = R.string.sys_automatic_brightness;
        } else if ("com.daldato.dxhome.more".equals(action)) {
            iconId = R.drawable.quick_ntf_bar_more_selected;
            command = new SwitchPanelAction(shortcutInfo);
            titleId = R.string.sys_others;
        } else if ("com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN".equals(action)) {
            iconId = R.drawable.quick_ntf_bar_screen_off;
            titleId = com.baidu.dx.notify.R.string.panda_widget_offscreen;
            command = new ScreenOffAction(shortcutInfo);
        } else if ("com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT".equals(action)) {
            // booleanValue unboxes the static flag, so the flag must be non-null whenever a
            // flashlight tile is built.
            iconId = SystemToggler.flashlightOn.booleanValue() ? R.drawable.quick_ntf_bar_flashlight_on : R.drawable.quick_ntf_bar_flashlight_off;
            command = new FlashlightAction(shortcutInfo);
            titleId = com.baidu.dx.notify.R.string.panda_widget_flashlight;
        } else if ("com.daldato.dxhome.SILENCE_MODE_TRI".equals(action)) {
            // Any ringer mode other than silent counts as ringing. Both the icon and the title change
            // with the mode here.
            if (SystemToggler.getRingerMode(getContext()) != AudioManager.RINGER_MODE_SILENT) {
                iconId = R.drawable.quick_ntf_bar_ring_on;
                titleId = R.string.quick_ntf_bar_diabolo;
            } else {
                iconId = R.drawable.quick_ntf_bar_ring_off;
                titleId = R.string.quick_ntf_bar_silent;
            }
            command = new SilentModeAction(shortcutInfo);
        } else if ("com.daldato.dxhome.WIFI_MODE_TRI".equals(action)) {
            if (SystemToggler.isWifiEnabled(getContext())) {
                iconId = R.drawable.quick_ntf_bar_wifi_on;
            } else {
                iconId = R.drawable.quick_ntf_bar_wifi_off;
            }
            command = new WifiAction(shortcutInfo);
            titleId = R.string.sys_wifi;
        }

        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the icon to fill the 36 by 36 dp box it is given when added to the
        // column below.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(iconId);

        String colorKey = "panda_widget_text_color";
		// A single theme colour, looked up by this key, is used for every tile's label whatever
		// its state.
		int currentThemeTextColor = ColorUtils.parseColor(ThemeManager.getInstance()
				.getColorValue(colorKey));

        TextView textView = new TextView(getContext());
        textView.setTextSize(12.0f);
        textView.setText(titleId);
        textView.setTextColor(currentThemeTextColor);

        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(getContext(), 36.0f),
                DisplayUtils.dipToPx(getContext(), 36.0f)));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtils.dipToPx(getContext(), 5.0f), 0, 0);
        linearLayout.addView(textView, params);

        container.addView(linearLayout, layoutParams);

        // The listeners and tag go on the inner LinearLayout, not the container, so only the
        // icon-and-label area responds. The inherited onClick reads the ShortcutInfo from this
        // view's tag.
        linearLayout.setOnClickListener(this);
        linearLayout.setOnLongClickListener(this);
        linearLayout.setTag(shortcutInfo);
        // 注册小部件命令
        switchHelper.registerCommand(command);

        return container;
    }

    // Long clicks are passed on to the grandparent view
    @Override
    public boolean onLongClick(View view) {
        // Climbs from this grid to its parent and then to that parent's parent, and returns
        // whether that view handled the long click. The controller's settings dispatch used by the
        // base class is not called here.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null){
            parent = (ViewGroup)parent.getParent();
        }
        return parent.performLongClick();
    }


}
