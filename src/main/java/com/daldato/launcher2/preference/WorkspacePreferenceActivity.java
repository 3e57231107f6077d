/*
 * Builds the workspace settings screen and keeps it in step with the stored preferences. onCreate
 * fills the list preferences' entries from resources, the screen count and the effect factory. It
 * then sets their values and summaries through the refresh methods and registers for
 * shared-preference changes until onDestroy. Each refresh method reads the stored value through
 * AppPrefs, writes it into the list preference only when it differs, and sets the summary.
 * onSharedPreferenceChanged sends each key to its refresh method, and may push the change to the
 * running Launcher, send a broadcast or call onContentChanged.
 */
package com.daldato.launcher2.preference;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.effect.EffectConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.PreferenceClickHandler;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.Workspace;

import java.util.List;

public class WorkspacePreferenceActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    PreferenceScreen preferenceScreen;
    private SharedPreferences sharedPreferences;
    private static int sharedPrefsMode = MODE_PRIVATE;
    /**
     * DXEffectInfo items from DXEffectFactory.getAllEffects. They are loaded lazily by whichever
     * of toEffectLabels, getEffectLabel or the change handler runs first.
     */
    private List effectItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.list_content);
        
        // The listener registered at the end of onCreate listens on this preferences file, and
        // onDestroy unregisters it.
        sharedPreferences = getSharedPreferences("com.daldato.dxhome_preferences", sharedPrefsMode);
        
        if(DisplayUtils.isDxRom()) {
            addPreferencesFromResource(R.xml.rom_workspace_settings);
        } else {
            addPreferencesFromResource(R.xml.workspace_settings);
        }
        
        preferenceScreen = getPreferenceScreen();
        
        // Each findPreference result here is cast and used without a null check, so every key must
        // exist in both XML files.
        ListPreference useClassicalDockBar = (ListPreference) preferenceScreen
                .findPreference("pref_use_classical_dock_bar");
        String[] valueArray = getResources().getStringArray(
                R.array.pref_use_classical_dock_bar_value_array);
        String[] textArray = getResources().getStringArray(
                R.array.pref_use_classical_dock_bar_text_array);
        // Entries and values are parallel arrays. refreshDockBarPreference shows text[1] for true
        // and text[0] for false, so the text array must keep that order.
        useClassicalDockBar.setEntryValues(valueArray);
        useClassicalDockBar.setEntries(textArray);
        useClassicalDockBar.setDefaultValue(
                String.valueOf(Boolean.TRUE));
        // ChangeConfirmListener sees the change first. If it returns false, the framework does not
        // store the new value.
        useClassicalDockBar.setOnPreferenceChangeListener(
                new ChangeConfirmListener(this));
        // This runs after the entries are set, so setValue and the summary match the stored
        // AppPrefs value.
        refreshDockBarPreference();

        ListPreference useSmallAppIcon = (ListPreference) preferenceScreen.findPreference("pref_use_small_app_icon_new");
        String[] smallIconValueArray = getResources().getStringArray(R.array.pref_use_small_app_icon_value_array);
        String[] smallIconTextArray = getResources().getStringArray(R.array.pref_use_small_app_icon_text_array);
        useSmallAppIcon.setEntryValues(smallIconValueArray);
        useSmallAppIcon.setEntries(smallIconTextArray);
        useSmallAppIcon.setDefaultValue(String.valueOf(Boolean.FALSE));
        refreshSmallIconPreference();
        refreshHideIconBoardSummary();

        //主屏幕数目设置
        SharedPreferences prefs = getSharedPreferences(Launcher.class.getName(),
                Context.MODE_PRIVATE);

        //关于主屏幕个数设置
        int screens =
            prefs.getInt("screen_count", Workspace.DEFAULT_SCREEN_COUNT);

        // One entry per existing screen. With 5 screens the values are "1" to "5" and the labels
        // come from getHomeScreenLabel(0) to getHomeScreenLabel(4).
        CharSequence[] screenValues = new CharSequence[screens];
        CharSequence[] screenLabels = new CharSequence[screens];

        for (int i = 0; i < screenValues.length; i++) {
            screenValues[i] = Integer.toString(i+1);
            screenLabels[i] = getHomeScreenLabel(i);
        }

        ListPreference preference = (ListPreference)
                preferenceScreen.findPreference("pref_key_home_screen");
        preference.setEntryValues(screenValues);
        preference.setEntries(screenLabels);

        // The default is 2 unless fewer screens exist, e.g. a single screen gives min(1, 2) = 1.
        preference.setDefaultValue(Math.min(screens, 2));
        refreshHomeScreenPreference();

        //设置桌面动画
        ListPreference deskEffect = (ListPreference)
                preferenceScreen.findPreference("pref_key_desktop_effects");
        // The effect keys come from the array chosen by EffectConfig.isIcs, and the labels are
        // mapped from those same keys.
        String[] effects = getEffectArray("pref_key_desktop_effects");
        deskEffect.setEntries(toEffectLabels(effects));
        deskEffect.setEntryValues(effects);
        // This is the same key that refreshDesktopEffectSummary falls back to when no value is
        // stored.
        deskEffect.setDefaultValue("pref_key_transformation_classic");
        refreshDesktopEffectSummary("pref_key_desktop_effects");

        // 隐藏状态栏设置，4.1及以上移除
        CheckBoxPreference hideStatusBarPreference = (CheckBoxPreference)
                preferenceScreen.findPreference("pref_hide_statusbar");
        // The listener below is attached whether or not the checkbox was removed from the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            preferenceScreen.removePreference(hideStatusBarPreference);
        }
        hideStatusBarPreference
                .setOnPreferenceChangeListener(new HideStatusBarChangeListener(this));

        String[] valueArrays = getResources().getStringArray(R.array.pref_set_cells_nums_values_array);
        String[] nameArrays = getResources().getStringArray(R.array.pref_set_cells_nums_texts_array);
        ListPreference useCellsSettingPreference =(ListPreference) preferenceScreen.findPreference("pref_set_cells_num");
        useCellsSettingPreference.setEntryValues(valueArrays);
        useCellsSettingPreference.setEntries(nameArrays);
        useCellsSettingPreference.setDefaultValue(20);

        // The two grid strings are joined as "AxB", e.g. {"4", "5"} gives "4x5", the same format
        // refreshCellsNumPreference uses.
        String[] cells = AppPrefs.getGridSize(this);
        useCellsSettingPreference.setValue(cells[0] + "x" + cells[1]);

        refreshCellsNumPreference();

        // From here until onDestroy, each change stored in this file reaches
        // onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        ((NewStateListView)getListView()).setScreen(preferenceScreen);
    }
    @Override
    protected void onDestroy() {
        // The check is needed because sharedPreferences is set only in onCreate.
        if(sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }

    /**
     * AppPrefs is treated as the source. The list value is set to "true" or "false" to match it,
     * and it is written only on mismatch. If that write reaches onSharedPreferenceChanged, this
     * method runs again, finds the values equal, and stops.
     */
    private void refreshDockBarPreference() {
        boolean usingClassicalDockBar = 
                AppPrefs.isUsingClassicalDockBar(getApplicationContext());

        String[] textArray = getResources().getStringArray(
                R.array.pref_use_classical_dock_bar_text_array);
        String summary = usingClassicalDockBar ? textArray[1]
                : textArray[0];
        ListPreference usingClassicalDockBar_Pref = (ListPreference) preferenceScreen.findPreference("pref_use_classical_dock_bar");
        String sharedPrefValue = String.valueOf(usingClassicalDockBar);
        if(!sharedPrefValue.equals(usingClassicalDockBar_Pref.getValue())) {
            usingClassicalDockBar_Pref.setValue(sharedPrefValue);
        }
        usingClassicalDockBar_Pref.setSummary(summary);
    }

    /**
     * Follows the same read, match-on-mismatch and summary steps as refreshDockBarPreference, for
     * the small-icon list.
     */
    private void refreshSmallIconPreference() {
        boolean useSmallAppIcon = AppPrefs.isUsingSmallAppIcon(getApplicationContext());

        String[] texts = getResources().getStringArray(R.array.pref_use_small_app_icon_text_array);
        String summary = useSmallAppIcon ? texts[1] : texts[0];
        ListPreference useSmallAppIcon_pref = (ListPreference) preferenceScreen.findPreference("pref_use_small_app_icon_new");
        String sharedPrefValue = String.valueOf(useSmallAppIcon);
        if(!sharedPrefValue.equals(useSmallAppIcon_pref.getValue())) {
            useSmallAppIcon_pref.setValue(sharedPrefValue);
        }
        useSmallAppIcon_pref.setSummary(summary);
    }

    private void refreshHideIconBoardSummary(){
        CheckBoxPreference ckpf = (CheckBoxPreference)preferenceScreen.findPreference("pref_key_hide_icon_board");
        boolean IsNeedHide = AppPrefs.isHideIconBoard(getApplicationContext());
        // Only the summary is set here; the checkbox state stays with the framework.
        ckpf.setSummary(IsNeedHide?R.string.pref_hide_icon_board_hide_summary:R.string.pref_hide_icon_board_show_summary);
    }

    /**
     * The grid from AppPrefs.getGridSize becomes "AxB", e.g. {"4", "5"} gives "4x5". It serves as
     * both the list value and the summary, so the value array must use the same format for an
     * entry to match.
     */
    private void refreshCellsNumPreference() {
        String[] cellsNums = AppPrefs.getGridSize(this);

        String cellsNum = cellsNums[0]+"x"+cellsNums[1];

        ListPreference ePref = (ListPreference) preferenceScreen.findPreference("pref_set_cells_num");
        if (!cellsNum.equals(ePref.getValue())) {
            ePref.setValue(cellsNum);
        }
        ePref.setSummary(cellsNum);
    }

    /**
     * Any key other than the two handled here gives null.
     */
    private String[] getEffectArray(String key) {
        String[] array = null;
        if (key.equals("pref_key_desktop_effects")) {
            array = getResources().getStringArray(EffectConfig.isIcs() ? R.array.deskeffects_ics : R.array.deskeffects);//桌面特效
        } else if (key.equals("pref_key_drawer_effects")) {
            array = getResources().getStringArray(EffectConfig.isIcs() ? R.array.drawereffects_ics : R.array.drawereffects);//抽屉特效
        }
        return array;
    }

    private void refreshHomeScreenPreference() {
        int defaultScreen = AppPrefs.getHomeScreen(this);

        // AppPrefs stores a 0-based screen while the list values are 1-based, e.g. 1 becomes
        // "2".
        String defaultScreenS = Integer.toString(defaultScreen+1);

        ListPreference ePref = (ListPreference) preferenceScreen.findPreference("pref_key_home_screen");
        if (!defaultScreenS.equals(ePref.getValue())) {
            ePref.setValue(defaultScreenS);
        }
        // Example: a stored 0 gives the value "1", and the summary is the fixed prefix plus
        // getHomeScreenLabel(0).
        ePref.setSummary(getText(R.string.pref_current_home_screen) + getHomeScreenLabel(defaultScreen));
    }

    /**
     * When the format string is exactly "%d", ordinals are built by hand: 1st, 2nd and 3rd,
     * otherwise the number plus "th", e.g. index 3 gives "4th". Otherwise the format is applied to
     * the 1-based number, e.g. a format such as "Screen %d" with index 2 gives "Screen 3".
     */
    private String getHomeScreenLabel(int zeroBasedIndex) {
        String s = getText(R.string.pref_home_screen_num_format).toString();
        if (s.equals("%d")) {
            switch (zeroBasedIndex+1) {
                case 1:
                    s = "1st";
                    break;
                case 2:
                    s = "2nd";
                    break;
                case 3:
                    s = "3rd";
                    break;
                default:
                    s = (zeroBasedIndex+1) + "th";
                    break;
            }
        } else {
            s = String.format(s, zeroBasedIndex+1);
        }
        return s;
    }

    /**
     * Maps effect keys to their display labels.
     */
    private String[] toEffectLabels(String[] effects) {
        Resources res = getResources();
        String packageName = getPackageName();
        if (effectItems == null) {
            effectItems = DXEffectFactory.getAllEffects();
        }

        // Labels are stored in match order, and num advances only on a match. Example: 3 keys of
        // which 2 match give [l1, l2, null].
        String[] effectLabels = new String[effects.length];
        int count = effects.length;
        int effectCount = effectItems.size();
        int num = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < effectCount; j++) {
                DXEffectInfo ct = (DXEffectInfo)effectItems.get(j);
                if (effects[i].equals(ct.identify)) {
                    // Each DXEffectInfo name is a string resource name, looked up at run time with
                    // getIdentifier in this package.
                    effectLabels[num] = res.getString(res.getIdentifier(ct.name,
                            "string", packageName));
                    num++;
                }
            }
        }
        return effectLabels;
    }

    /**
     * Only the desktop key is handled. A missing value is replaced by the classic effect key and
     * stored before the summary is built.
     */
    private void refreshDesktopEffectSummary(String key) {
        if (key.equals("pref_key_desktop_effects")) {
            ListPreference ePref = (ListPreference) preferenceScreen.findPreference("pref_key_desktop_effects");
            String value = ePref.getValue();
            if (value == null) {
                value = "pref_key_transformation_classic";
                ePref.setValue(value);
            }
            ePref.setSummary(getText(R.string.settings_now_effect) + getEffectLabel(value));
        }
    }

    /**
     * Searches the effects in order by identify. An unknown value gives "", which leaves the
     * summary as the prefix alone.
     */
    private String getEffectLabel(String value) {
        Resources res = getResources();
        String packageName = getPackageName();
        if (effectItems == null) {
            effectItems = DXEffectFactory.getAllEffects();
        }

        int count = effectItems.size();
        for (int i = 0; i < count; i++) {
            DXEffectInfo ct = (DXEffectInfo)effectItems.get(i);
            if (ct.identify.equals(value)) {
                return res.getString(res.getIdentifier(ct.name,
                        "string", packageName));
            }
        }

        return "";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // This runs for every key, before the per-key handling below.
        AppPrefs.onChanged();
        if (ServerEnvironment.debugEnabled ) {
            android.util.Log.i("WorkspacePreferenceActivity", "onSharedPreferenceChanged key＝"+key);
        }

        // It is set only for home-screen and desktop-effect changes, which then end with
        // onContentChanged.
        boolean updateContent = false;
        if ("pref_key_home_screen".equals(key)) {
            refreshHomeScreenPreference();
            updateContent = true;
        } else if ("pref_set_cells_num".equals(key)) {
            refreshCellsNumPreference();
            if (Launcher.instance!=null) {
                try {
                    String[] cells = AppPrefs.getGridSize(this);
                    // The grid strings are swapped here: cells[1] becomes x and cells[0] becomes
                    // y, so "4x5" gives x = 5, y = 4.
                    int x=Integer.parseInt(String.valueOf(cells[1]));
                    int y=Integer.parseInt(String.valueOf(cells[0]));
                    Launcher.instance.updateCells(x, y,false);
                } catch (Exception e) {
                    StatManager.reportException(e);
                }
            }

            //send broadcast
            Intent intent = new Intent("com.daldato.action.CHANGE_CELL_NUM");
            ListPreference usedCellsSettingPreference =(ListPreference) preferenceScreen.findPreference("pref_set_cells_num");
            // The extra carries the list's current "AxB" value, which refreshCellsNumPreference
            // set just above.
            intent.putExtra("cells", usedCellsSettingPreference.getValue());
            sendBroadcast(intent);

        } else if ("pref_use_small_app_icon_new".equals(key)) {
            refreshSmallIconPreference();
            Intent intent = new Intent("daldato.intent.action.changeIconStyle");
            // The broadcast is limited to this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else if("pref_key_hide_icon_board".equals(key)){
            //隐藏图标底板
            if (AppPrefs.isHideIconBoard(getApplicationContext()) && !AppPrefs.isUsingSmallAppIcon(getApplicationContext())) {
                AppPrefs.setUseSmallAppIcon(getApplicationContext(), true);
            }
            //显示图标底板
            else if (!AppPrefs.isHideIconBoard(getApplicationContext()) && AppPrefs.isUsingSmallAppIcon(getApplicationContext())) {
                AppPrefs.setUseSmallAppIcon(getApplicationContext(), false);
            } else {
                Intent intent = new Intent("daldato.intent.action.changeIconStyle");
                intent.setPackage(getPackageName());
                intent.putExtra("is_change_icon_board", true);
                sendBroadcast(intent);
            }
            refreshHideIconBoardSummary();
        } else if ("pref_key_desktop_effects".equals(key)) {
            refreshDesktopEffectSummary("pref_key_desktop_effects");
            ListPreference deskEffect = (ListPreference)
                    preferenceScreen.findPreference("pref_key_desktop_effects");
            String value = deskEffect.getValue();
            if (effectItems == null) {
                effectItems = DXEffectFactory.getAllEffects();
            }

            int count = effectItems.size();

            WallpaperManager wpm = WallpaperManager.getInstance(this);
            WallpaperInfo info = wpm.getWallpaperInfo();
            // A non-null WallpaperInfo means a live wallpaper is set. Only then is the chosen
            // effect checked for a black background, with a long toast if it has one.
            if (info == null) {
                // 不是 livewallpaper
            } else {
                for (int i = 0; i < count; i++) {
                    DXEffectInfo ct = (DXEffectInfo)effectItems.get(i);
                    if (ct.identify.equals(value)) {
                        if(ct.usesBlackBackground()){
                            ToastUtil.showToastResource(getApplicationContext(),
                                    R.string.livewallpaper_conflict_with_3d_slide, Toast.LENGTH_LONG);
                        }
                        // The search stops at the first matching identify.
                        break;
                    }
                }
            }
            updateContent = true;
        } else if ("pref_use_classical_dock_bar".equals(key)) {
            refreshDockBarPreference();
        }

        if (updateContent) {
            onContentChanged();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        PreferenceClickHandler.handle(this, preference);
        getListView().invalidate();
        // The invalidate makes NewStateListView redraw its badges after the click handler has run.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    // The asset theme's first extraction, as ThemeHandler drives it (message 1 shows the
    // dialog and extracts on ThemeLoadThread, message 2 ends it).
    android.app.ProgressDialog progressDialog;
    final android.os.Handler handler = new ThemeHandler(this);

    /** The asset theme is extracted and loaded: the rows are shown again with it. */
    void onThemeLoaded() {
        onContentChanged();
    }
}
