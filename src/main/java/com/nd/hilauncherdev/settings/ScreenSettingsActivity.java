/*
 * Shows the home screen preference page and turns its clicks and changes into updates to
 * LauncherSettings, LauncherPrefs and the dockbar. onCreate points the page at the "settings"
 * preference file, loads the XML, sets a custom title, binds each preference, and attaches the
 * listeners last because they need the bound fields. Clicking the effects, grid or dockbar-count
 * entry builds a list dialog kept in the dialog field. Its item listener applies the choice,
 * refreshes the summary and dismisses that dialog. The custom grid entry instead opens a second
 * dialog with row and column seek bars, built by showRowsColsDialog.
 */
package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.effect.EffectConfig;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.MagicDockbar;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.navigation.settings.SettingsActivity;
import com.nd.hilauncherdev.myphone.battery.charging.ChargingService;
import com.nd.hilauncherdev.settings.adapter.OptionAdapter;

/**
 * 屏幕相关Settings
 *
 */
public class ScreenSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{

    private CheckBoxPreference chargingClosePreference,dockbarTextPreference, dockbarTextFollowThemePreference; // 充电关闭预览
    private Button rowsColsOkButton,rowsColsCancelButton;

    private Preference countxyPreference; // 桌面行列数设置
    private Preference dockbarCountPreference; //dockbar 栏数
    private Preference navigationPreference; // 进入导航视图

    /**
     * Created once and reused; showRowsColsDialog gives it a fresh view on each call.
     */
    private CustomDialog.CustomDialogBuilder rowsColsDialogBuilder;
    private LayoutInflater layoutInflater;

    /**
     * These point at the views of the newest custom grid dialog, and updateRowsColsViews needs
     * them set first.
     */
    SeekBar rowsSeekBar,colsSeekBar;
    TextView showRowsText,showColsText;
    /**
     * The "settings" file handle, set by bindDockbarCountPreference; DockbarCountClickListener
     * later writes the count through it.
     */
    private SharedPreferences preferences;

    Preference effectsPreference; //桌面动画

    String[] effectNames;
    /**
     * The current option list dialog. Each click on effects, grid or dockbar count replaces it,
     * and the item listeners dismiss whichever one is current.
     */
    CustomDialog dialog;
    /**
     * The custom grid dialog, created from rowsColsDialogBuilder.
     */
    CustomDialog customDialog;

    private OptionAdapter effectAdapter;
    /**
     * One listener instance serves both the row and the column seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set, or the window rejects the
        // custom title request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Set before the XML is loaded, so the preferences read and persist their values in the
        // "settings" file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences_screen);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.baidu.dx.notify.R.layout.preference_activity_title);
        ((TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text)).setText(R.string.settings_screen);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(new TitleClickListener(this));

        // The bind calls fill the preference fields; bindClickListeners runs last because it
        // dereferences them.
        bindNavigationPreference();
        bindEffectsPreference();
        bindCountxyPreference();
        bindDockbarCountPreference();
        bindChargingClosePreference();
        bindDockbarTextPreference();
        bindClickListeners();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * 绑定进入导航视图入口Preference
     */
    private void bindNavigationPreference() {

        navigationPreference = findPreference("settings_screen_navigation_view");
    }

    private void bindCountxyPreference(){
        countxyPreference = findPreference("settings_screen_countxy");
        updateCountxySummary(LauncherSettings.getInstance().getScreenCountxy());
    }


    private void bindDockbarCountPreference(){
        preferences = ThemeDataManager.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Stored as the count itself, from 1 to 3, with 1 used when the key is absent.
        int dockbarCount = preferences.getInt("settings_dockbar_count",1);
        dockbarCountPreference = findPreference("settings_dockbar_count");
        dockbarCountPreference.setSummary(String.valueOf(dockbarCount));
    }

    private void bindEffectsPreference(){
        effectsPreference = findPreference("settings_screen_effects");
        // The names array is indexed by a position in EffectConfig.values, so both must list the
        // effects in the same order.
        effectNames = getResources().getStringArray(R.array.settings_common_effects_screen_array);

        final String effect = String.valueOf(LauncherSettings.getInstance().getScreenEffect());
        if ( null == effect )
            effectsPreference.setSummary(effectNames[0]);
        else
            effectsPreference.setSummary(effectNames[effectIndexOf(Integer.parseInt(effect))]);
    }

    /**
     * Linear search for the position of an effect value; an unknown value falls back to 0, the
     * first name. Example: a value equal to EffectConfig.values[2] makes the summary show
     * names[2].
     */
    private int effectIndexOf(int value){
        for ( int i = 0; i < EffectConfig.values.length; i++ )
            if ( value == EffectConfig.values[i] )
                return i;
        return 0;
    }

    /**
     * 绑定充电关闭开关
     */
    private void bindChargingClosePreference() {
        chargingClosePreference = (CheckBoxPreference) findPreference("settings_charging_close_show");
        chargingClosePreference.setOnPreferenceChangeListener(this);

        // The checkbox is set from LauncherPrefs rather than from whatever the preference stored
        // itself.
        boolean currentCharingCloseMode = LauncherPrefs.getInstance().isChargingCloseMode();
        chargingClosePreference.setChecked(currentCharingCloseMode);
    }

    /**
     * 绑定Dockbar是否显示文字
     */
    private void bindDockbarTextPreference() {
        dockbarTextPreference = (CheckBoxPreference) findPreference("settings_dockbar_text_show");
        dockbarTextPreference.setOnPreferenceClickListener(this);
        // The checkbox state comes from LauncherSettings, the same way the charging switch takes
        // its state from LauncherPrefs.
        boolean isDockbarTextShow = LauncherSettings.getInstance().isDockbarTextShow();
        dockbarTextPreference.setChecked(isDockbarTextShow);

        dockbarTextFollowThemePreference = (CheckBoxPreference) findPreference("settings_dockbar_text_show_follow_theme");
    }

    /**
     * 绑定设置项监听器
     */
    private void bindClickListeners() {
        countxyPreference.setOnPreferenceClickListener(this);
        effectsPreference.setOnPreferenceClickListener(this);
        navigationPreference.setOnPreferenceChangeListener(this);
        navigationPreference.setOnPreferenceClickListener(this);

        // 图标和字体设置
        findPreference("settings_screen_iconandname").setOnPreferenceClickListener(this);

        dockbarCountPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Each key either opens another page or builds a fresh list dialog. The method returns true
     * for every click, marking it handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();
        if ("settings_screen_navigation_view".equals(key)) {
            //启动桌面设置
            startActivity(new Intent(this, SettingsActivity.class));
        } else if ("settings_screen_effects".equals(preference.getKey())) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout mMenuView = (RelativeLayout) mInflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView)mMenuView.findViewById(R.id.setting_screen_effects_layout_listview);
            ((Button) mMenuView.findViewById(R.id.setting_screen_effects_layout_button)).setOnClickListener(new EffectsDialogCloseListener(this));
            final String[] names = getResources().getStringArray(R.array.settings_common_effects_screen_array);
            final int[] values = com.nd.hilauncherdev.framework.effect.EffectConfig.values;

            // No value array is passed for effects; ScreenValueClickListener receives
            // EffectConfig.values instead, to map a list position to an effect.
            effectAdapter = new OptionAdapter(this, names, null, R.layout.setting_screen_effects_item, "settings_screen_effects");
            listView.setAdapter(effectAdapter);
            CustomDialog.CustomDialogBuilder customDialogBuilder = new CustomDialog.CustomDialogBuilder(this);
            customDialogBuilder.setTitle(R.string.settings_screen_effects);
            customDialogBuilder.setView(mMenuView);
            dialog = customDialogBuilder.create();
            effectAdapter.applyDialogSize(dialog,this,0.8,null);

            listView.setOnItemClickListener(new ScreenValueClickListener(this, values));
        }else if ("settings_screen_countxy".equals(key)) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout mMenuView = (RelativeLayout) mInflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView)mMenuView.findViewById(R.id.setting_screen_effects_layout_listview);
            ((Button) mMenuView.findViewById(R.id.setting_screen_effects_layout_button)).setOnClickListener(new CountxyDialogCloseListener(this));
            final String[] names = getResources().getStringArray(R.array.settings_launcher_screen_countxy_array);
            // Labels and values come from parallel resource arrays. Position 3 is the custom
            // entry, which ScreenCountxyClickListener handles separately.
            final String[] values = getResources().getStringArray(R.array.settings_launcher_screen_countxy_value);

            effectAdapter = new OptionAdapter(this, names, values, R.layout.setting_screen_effects_item, "settings_screen_countxy");
            listView.setAdapter(effectAdapter);
            CustomDialog.CustomDialogBuilder customDialogBuilder = new CustomDialog.CustomDialogBuilder(this);
            customDialogBuilder.setTitle(R.string.settings_screen_countxy);
            customDialogBuilder.setView(mMenuView);
            dialog = customDialogBuilder.create();
            effectAdapter.applyDialogSize(dialog,this,null,245);

            listView.setOnItemClickListener(new ScreenCountxyClickListener());
        }  else if ("settings_dockbar_count".equals(key)) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout mMenuView = (RelativeLayout) mInflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView)mMenuView.findViewById(R.id.setting_screen_effects_layout_listview);
            ((Button) mMenuView.findViewById(R.id.setting_screen_effects_layout_button)).setOnClickListener(new DockbarDialogCloseListener(this));
            // Labels are the counts 1 to 3 and the values are zero-based.
            // DockbarCountClickListener saves position + 1, so picking "2" saves 2.
            final String[] names = {"1","2","3"};
            final String[] values = {"0","1","2"};

            effectAdapter = new OptionAdapter(this, names, values, R.layout.setting_screen_effects_item, "settings_dockbar_count");
            listView.setAdapter(effectAdapter);

            CustomDialog.CustomDialogBuilder customDialogBuilder = new CustomDialog.CustomDialogBuilder(this);
            customDialogBuilder.setTitle(R.string.settings_dockbar_count);
            customDialogBuilder.setView(mMenuView);
            dialog = customDialogBuilder.create();
            effectAdapter.applyDialogSize(dialog,this,null,205);

            listView.setOnItemClickListener(new DockbarCountClickListener());
        } else if ("settings_dockbar_text_show".equals(key)) {

        }else if ("settings_screen_iconandname".equals(key)) {
            startActivity(new Intent(this, IconAndFontSettingActivity.class));
        }

        return true;
    }


    /**
     * Returning true lets the preference store the new value; only the wallpaper branch returns
     * false.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();

        if ("settings_screen_rolling_cycle".equals(key)) {

            LauncherSettings.getInstance().setScreenRollingCycle(
                    ((Boolean) newValue).booleanValue());


        } else if ("settings_screen_navigation_view".equals(key)) {

            LauncherSettings.getInstance().setNavigationEnabled(
                    ((Boolean) newValue).booleanValue());

        }
        else if ("settings_screen_wallpaper_rolling".equals(key)){
            // Opens the crop screen with request code 20 and returns false, so the checkbox keeps
            // its old state for now.
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            intent.putExtra("set_result", true);
            intent.putExtra("image_path", "current_wallpaper_path");
            intent.putExtra("isWallpaperRolling", DataStateChecker
                    .isRollingWallpaperEnabled(this));
            startActivityForResult(intent, 20);
            return false;
        } else if ("settings_dockbar_text_show".equals(key)) {
            LauncherSettings.getInstance().setDockbarTextShow(((Boolean)newValue).booleanValue());
        }else if ("settings_dockbar_text_show_follow_theme".equals(key)) {
            LauncherSettings.getInstance().setDockbarTextFollowTheme(((Boolean)newValue).booleanValue());
        } else if ("settings_charging_close_show".equals(key)) {
            // The service is turned on or off before LauncherPrefs records the new mode.
            boolean isChargingCloseMode = (Boolean)newValue;
            if(!isChargingCloseMode){
                //关闭充电关闭功能- 隐藏页面
                ChargingService.disable();
            } else {
                //开启充电关闭功能 - 显示充电关闭页面
                ChargingService.enable();
            }
            LauncherPrefs.getInstance().setChargingCloseMode((Boolean) newValue);
        }
        return true;
    }

    /**
     * 更新行列数状态摘要
     */
    void updateCountxySummary(Object newValue) {
        // newValue must parse as an int that falls within the names array.
        String[] names = getResources().getStringArray(R.array.settings_launcher_screen_countxy_array);

        // 3 is the custom grid: the summary appends rows x columns from getScreenSize, whose [0]
        // is columns and [1] is rows. Example: a size of {4, 5} shows names[3] + "(5x4)".
        if (Integer.parseInt(String.valueOf(newValue)) == 3) {

            int[] screenNum = LauncherSettings.getInstance().getScreenSize();
            countxyPreference.setSummary(names[3] + "(" + screenNum[1] + "x" + screenNum[0] + ")");
        } else {
            countxyPreference.setSummary(names[Integer.parseInt(newValue.toString())]);
        }
    }

    /**
     * Handles a pick in the dockbar count list, resizing the running dockbar and saving the count.
     */
    private class DockbarCountClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While no launcher is running nothing happens, and the dialog stays open. Position 0
            // gives one cell and position 2 gives three.
            if (position < 3 && ThemeDataManager.getLauncher() != null){
                ((MagicDockbar)ThemeDataManager.getLauncher().getDockbar()).setCellCount(position + 1);

                // The dockbar is resized first; the count is then saved and shown as the summary.
                preferences.edit().putInt("settings_dockbar_count", (position +1)).commit();
                dockbarCountPreference.setSummary(String.valueOf(position + 1));
                dialog.dismiss();
            }
        }
    }

    /**
     * 屏幕的行列数Click监听器
     */
    private class ScreenCountxyClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 2 map to fixed sizes stored as {columns, rows}: 4x4, 4 columns by 5
            // rows, and 5x5.
            if (position != 3) {
                int[] value = new int[2];
                switch (position) {
                    case 0:
                        value[0] = 4;
                        value[1] = 4;
                        break;
                    case 1:
                        value[0] = 4;
                        value[1] = 5;
                        break;
                    case 2:
                        value[0] = 5;
                        value[1] = 5;
                        break;
                    default:
                        value[0] = 4;
                        value[1] = 4;
                }

                // The choice index and the size are both stored, so the summary and the grid size
                // agree.
                LauncherSettings.getInstance().setScreenCountxy(position);
                LauncherSettings.getInstance().setScreenSize(value);
                updateCountxySummary(position);
                dialog.dismiss();
            } else {
                //初始化自定义行列数对话框
                showRowsColsDialog();
                // showRowsColsDialog must run first, because it gives the builder the view to
                // show.
                customDialog = rowsColsDialogBuilder.create();
                customDialog.show();
                // Takes the list dialog's window attributes, sets their height to 250 dp and
                // applies them to the new dialog, and only then dismisses the list dialog.
                WindowManager.LayoutParams attrib = dialog.getWindow().getAttributes();
                attrib.height = DisplayUtils.dipToPx(ScreenSettingsActivity.this, 250.0F);
                LinearLayout linearLayout = (LinearLayout)customDialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
                // Removes the padding around the dialog's custom view container.
                linearLayout.setPadding(0, 0, 0, 0);
                customDialog.getWindow().setAttributes(attrib);
                dialog.dismiss();
            }
        }
    }

    /**
     * 初始化自定义行列数对话框
     */
    private void showRowsColsDialog() {

        // The builder is created once, but the view below is inflated again on every call, so the
        // seek bar and text fields always refer to the newest dialog.
        if (rowsColsDialogBuilder == null) {
            rowsColsDialogBuilder = new CustomDialog.CustomDialogBuilder(this);
            rowsColsDialogBuilder.setTitle(R.string.custom_rows_cols);
        }

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addressView = layoutInflater.inflate(R.layout.set_rows_cols, null);
        rowsSeekBar = (SeekBar)addressView.findViewById(R.id.seekBar_rows);
        colsSeekBar = (SeekBar)addressView.findViewById(R.id.seekBar_cols);
        showRowsText = (TextView)addressView.findViewById(R.id.show_rows);
        showColsText = (TextView)addressView.findViewById(R.id.show_cols);
        rowsColsOkButton = (Button)addressView.findViewById(R.id.setting_row_cols_ok);
        rowsColsCancelButton = (Button)addressView.findViewById(R.id.setting_row_cols_cancel);
        // Listeners are attached before updateRowsColsViews, so its setProgress calls may reach
        // seekBarListener with fromUser false.
        rowsSeekBar.setOnSeekBarChangeListener(seekBarListener);
        colsSeekBar.setOnSeekBarChangeListener(seekBarListener);

        updateRowsColsViews();

        rowsColsOkButton.setOnClickListener(new ScreenApplyClickListener(this));
        rowsColsCancelButton.setOnClickListener(new RowsColsCancelListener(this));
        rowsColsDialogBuilder.setView(addressView);
    }

    private void updateRowsColsViews() {

        // 更新自定义行列数显示状态
        int[] screenSize = LauncherSettings.getInstance().getScreenSize();
        // Seek bar progress is an offset from the minimum: columns start at 4 and rows at 3.
        // Example: 4 columns and 5 rows give progress 0 and 2.
        colsSeekBar.setProgress(screenSize[0] - 4);
        showColsText.setText(String.valueOf(screenSize[0]));
        rowsSeekBar.setProgress(screenSize[1] - 3);
        showRowsText.setText(String.valueOf(screenSize[1]));
    }

}
