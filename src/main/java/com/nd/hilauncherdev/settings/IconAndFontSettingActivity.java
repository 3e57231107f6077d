/*
 * Edits how app icons and labels look: the icon mask switch, label colour, label font size and
 * icon size, all read from or written to the launcher's own settings. onCreate inflates the XML
 * into the "settings" file, sets up the title bar and fills in summaries from LauncherSettings and
 * IconLayoutManager. Clicks on the colour, font-size and icon-size entries open a custom dialog
 * seeded with the current value, then force its window to a fixed height in dp. Toggle changes
 * pass through onPreferenceChange, which applies them itself and always returns false, so the
 * framework never stores the checkbox value directly.
 */
package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.settings.custom.ColorPickerDialog;
import com.nd.hilauncherdev.settings.custom.FontSizeDialog;
import com.nd.hilauncherdev.settings.custom.IconSizeDialog;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 *
 * 图标字体设置
 */
public class IconAndFontSettingActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    private Context context;

    /**
     * Kept so onPreferenceChange can set the checked state by hand, because it returns false and
     * blocks the automatic toggle.
     */
    private CheckBoxPreference	iconMaskPreference;

    /** 字号 */
    private Preference fontSizePreference;

    /** 字体颜色 */
    private Preference appColorPreference;

    private Preference iconSizePreference;

    protected void onCreate(Bundle savedInstanceState){
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        this.getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences_icon_font);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                com.baidu.dx.notify.R.layout.preference_activity_title);
        TextView titleTextView = (TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        titleTextView.setText(R.string.settings_icon_font);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        iconMaskPreference = (CheckBoxPreference) this.findPreference("settings_personal_icon_mask_switch");
        this.findPreference("settings_personal_icon_mask_switch").setOnPreferenceChangeListener(this);

        context = this;
        appColorPreference = findPreference("settings_font_app_color");
        appColorPreference.setOnPreferenceChangeListener(this);
        // Passing this compiles only because the class is itself a click listener through its base
        // class; onPreferenceClick below overrides that method.
        appColorPreference.setOnPreferenceClickListener(this);

        fontSizePreference = findPreference("settings_font_app_name_size_key");
        int fontSize = LauncherSettings.getInstance().getFontSize();
        // The int font size is promoted to float and compared with the pixel dimension. The
        // "(default)" suffix appears only on an exact match, e.g. a size of 14 against a dimension
        // of 14.0 gives "14(" + default label + ")".
        if (fontSize == context.getResources().getDimension(com.baidu.dx.notify.R.dimen.text_size)) {
            fontSizePreference.setSummary(fontSize + "(" + context.getResources().getString(com.baidu.dx.notify.R.string.common_button_default) + ")");
        } else {
            fontSizePreference.setSummary(fontSize + "");
        }
        fontSizePreference.setOnPreferenceClickListener(this);

        iconSizePreference = findPreference("settings_app_icon_size_key");
        iconSizePreference.setSummary(getIconSizeSummary(context));
        iconSizePreference.setOnPreferenceClickListener(this);
    }

    /**
     * Holds the most recently opened dialog; each click on a dialog entry replaces it.
     */
    private CustomDialog dialog;

    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (preference.getKey().equals("settings_font_app_color")) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context);
            colorPickerDialog.setSelectedColor(LauncherSettings.getInstance().getFontColor());
            dialog = colorPickerDialog.buildDialog();
            dialog.show();

            // Resizing happens after show. Here the height is forced to 350dp and the custom
            // content area's padding is removed; the font and icon dialogs repeat this with 170dp
            // and 250dp.
            LinearLayout layout = (LinearLayout) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = DisplayUtils.dipToPx(context, 350f);
            layout.setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(lp);
        } else if (preference.getKey().equals("settings_font_app_name_size_key")) {
            FontSizeDialog fontSizeDialog = new FontSizeDialog(context);
            fontSizeDialog.setFontSize(LauncherSettings.getInstance().getFontSize());
            // The font-size dialog receives the preference, so it can update that entry when a
            // size is chosen.
            dialog = fontSizeDialog.createDialog(fontSizePreference);
            dialog.show();

            LinearLayout layout = (LinearLayout) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = DisplayUtils.dipToPx(context, 170f);
            layout.setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(lp);
        } else if (preference.getKey().equals("settings_app_icon_size_key")) {
            IconSizeDialog iconSizeDialog = new IconSizeDialog(context, iconSizePreference);
            iconSizeDialog.setIconSize(LauncherSettings.getInstance().getIconSize());
            iconSizeDialog.setSelectedType(IconLayoutManager.getInstance().getIconSizeType());
            dialog = iconSizeDialog.createDialog(iconSizePreference);
            dialog.show();
            LinearLayout layout = (LinearLayout) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = DisplayUtils.dipToPx(context, 250f);
            layout.setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(lp);
        }
        // Whatever dialog was opened, the base class result is returned for every key.
        return super.onPreferenceClick(preference);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each branch stores the value itself, because the false returned at the end stops the
        // preference from persisting it.
        if("settings_personal_large_icon_switch".equals(preference.getKey())){
            LauncherSettings.getInstance().setLargeIconEnabled(this, (Boolean)newValue);
        }else if(preference.getKey().equals("settings_system_font_style")){
            LauncherSettings.getInstance().setSystemFontStyle(String.valueOf(newValue));
            // After the style is saved, the internal refresh-app-name broadcast is sent so that
            // receivers can redraw labels.
            Intent intent = new Intent("nd.panda.action.internal.refresh.app.name");
            context.sendBroadcast(intent);
        }else if("settings_personal_icon_mask_switch".equals(preference.getKey())){
            // When the theme locks the icon mask, nothing is saved and the box stays unchanged,
            // because false is returned; a toast explains why. Otherwise the value is saved, the
            // theme is refreshed and the box is checked by hand.
            if (!ThemeConfig.getInstance(context).isIconMaskLocked()) {
                LauncherSettings.getInstance().setIconMaskEnabled(context , (Boolean)newValue);
                ThemeDataManager.getThemeRefresher().refresh();
                iconMaskPreference.setChecked((Boolean)newValue);
            } else
                Toast.makeText(context, R.string.settings_personal_icon_mask_warning_show, Toast.LENGTH_SHORT).show();
        }else {
            // Any other key saves nothing here and only sends the refresh broadcast.
            Intent intent = new Intent("nd.panda.action.internal.refresh.app.name");
            context.sendBroadcast(intent);
        }
        return false;
    }

    /**
     * Maps icon size types 0, 1 and 2 to the small, medium and large labels. Type 3 appends the
     * custom size in parentheses, e.g. a custom size of 60 gives the custom label followed by
     * "(60)". Any other value falls back to the small label.
     */
    public static String getIconSizeSummary(Context context) {
        int iconSizeMode = IconLayoutManager.getInstance().getIconSizeType();
        String summary;
        switch (iconSizeMode) {
            case 0: {
                summary = context.getResources().getString(R.string.small_icon_size);
                break;
            }
            case 1: {
                summary = context.getResources().getString(R.string.meduim_icon_size);
                break;
            }
            case 2: {
                summary = context.getResources().getString(R.string.large_icon_size);
                break;
            }
            case 3: {
                summary = context.getResources().getString(R.string.custom_icon_size) + "(" + IconLayoutManager.getInstance().getCustomIconSize() + ")";
                break;
            }
            default: {
                summary = context.getResources().getString(R.string.small_icon_size);
                break;
            }
        }

        return summary;
    }
}
