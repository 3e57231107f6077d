/*
 * Drives the app drawer settings screen. At creation it fills the background, transition-effect
 * and grid-size lists, then keeps each list's summary in step with its stored value and pushes
 * grid changes to the running Launcher. A custom background goes through pickBackgroundImage,
 * which starts an image crop or pick activity; onActivityResult stores the chosen file's path.
 * Failed or cancelled steps call restoreBackground, which writes backgroundPath, the last accepted
 * mode, back into the preference. Effect labels come from DXEffectFactory's list, which is loaded
 * lazily into effectItems and shared by both label lookups.
 */
package com.daldato.launcher2.preference;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.effect.EffectConfig;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.PreferenceClickHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DrawerPreferenceActivity extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {
    private static int PREF_MODE = Context.MODE_PRIVATE;

    /**
     * Holds the values "0", "1" and "2", shown as theme, transparent and custom backgrounds.
     */
    DXListPreference backgroundPref;

    PreferenceScreen screen;
    private SharedPreferences prefs;
    /**
     * Raw list of DXEffectInfo items, fetched on the first label lookup and kept for the
     * activity's life.
     */
    private List effectItems;

    /**
     * Holds a drawer background mode value, not a file path. It is read once in onCreate and
     * becomes "2" only after a custom image has been stored.
     */
    protected String backgroundPath;
    /**
     * Target of the crop intent's output. It is set only when createBackgroundFile yields a file;
     * a crop result with this still null is treated as a failure.
     */
    private Uri customBackgroundUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_content);

        prefs = getSharedPreferences("com.daldato.dxhome_preferences", PREF_MODE);
        // Fully qualified because the imported DisplayUtils is the util package class, not the
        // common one that answers isDxRom.
        if (com.daldato.launcher2.common.DisplayUtils.isDxRom()) {
            addPreferencesFromResource(R.xml.rom_drawer_settings);
        } else {
            addPreferencesFromResource(R.xml.drawer_settings);
        }
        screen = getPreferenceScreen();

        // The cast requires both drawer XML files to declare this key as a DXListPreference, since
        // the dialog-closed callback below depends on that subclass.
        backgroundPref = (DXListPreference) screen
                .findPreference("pref_key_drawer_background");
        // Entries and values pair up by index: "0" is theme, "1" transparent, "2" custom.
        backgroundPref.setEntries(getBackgroundEntries());
        backgroundPref.setEntryValues(getBackgroundValues());
        backgroundPath = AppPrefs.getDrawerBackgroundMode(getApplicationContext());
        // BackgroundPickListener receives each close of the background dialog, with the positive
        // or negative result.
        backgroundPref.setOnDialogClosedListener(new BackgroundPickListener(this));
        updateBackgroundSummary();

        ListPreference pref = (ListPreference) screen
                .findPreference("pref_key_drawer_effects");
        // The value list depends on EffectConfig.isIcs(), and each value's label is found by
        // matching it to an effect's identify field.
        String[] effectsValues = getEffectValues("pref_key_drawer_effects");
        pref.setEntries(getEffectLabels(effectsValues));
        pref.setEntryValues(effectsValues);
        pref.setDefaultValue("pref_key_transformation_classic");
        updateEffectSummary("pref_key_drawer_effects");

        String[] entryValueArray = getResources().getStringArray(
                R.array.pref_drawer_set_cells_nums_values_array);
        String[] entryTextArray = getResources().getStringArray(
                R.array.pref_drawer_set_cells_nums_texts_array);
        pref = (ListPreference) screen.findPreference("pref_drawer_set_cells_num");
        pref.setEntryValues(entryValueArray);
        pref.setEntries(entryTextArray);
        // The stored grid is written back as "AxB". For example, cells {"4","5"} give "4x5", which
        // must equal an entry in the values array for the list to mark it as selected.
        String[] cellsArray = AppPrefs.getDrawerCells(this);
        pref.setValue(cellsArray[0] + "x" + cellsArray[1]);
        updateCellsNumSummary();

        pref = (ListPreference) screen.findPreference("pref_drawer_enter_animation");
        // getEntry yields the label of the stored value, or null when that value is not among the
        // entry values.
        pref.setSummary(pref.getEntry());

        prefs.registerOnSharedPreferenceChangeListener(this);
        NewStateListView listView = (NewStateListView) getListView();
        listView.setScreen(screen);
    }

    /**
     * Index-matched to getBackgroundEntries; updateBackgroundSummary relies on these exact
     * strings.
     */
    private CharSequence[] getBackgroundValues() {
        return new CharSequence[] {
                "0",
                "1",
                "2"
        };
    }
    
    @Override
    protected void onDestroy() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }

    private CharSequence[] getBackgroundEntries() {
        return new CharSequence[] {
                getResources().getString(R.string.draw_backgound_theme),
                getResources().getString(R.string.draw_backgound_transparent),
                getResources().getString(R.string.draw_backgound_custom)
        };
    }

    /**
     * Derives the "AxB" grid string from AppPrefs, not from the list. setValue runs only on a
     * mismatch because it persists the value, and that write fires onSharedPreferenceChanged,
     * which calls this method again; the second pass finds the values equal and stops.
     */
    private void updateCellsNumSummary() {
        String[] cellsArray = AppPrefs.getDrawerCells(this);
        String value = cellsArray[0] + "x" + cellsArray[1];
        ListPreference cellsNumPref = (ListPreference) screen
                .findPreference("pref_drawer_set_cells_num");
        if (!value.equals(cellsNumPref.getValue())) {
            cellsNumPref.setValue(value);
        }
        cellsNumPref.setSummary(value);
    }

    /**
     * Only the desktop and drawer effect keys are recognised; any other key returns null.
     */
    private String[] getEffectValues(String key) {
        String[] effectsValues = null;

        if (key.equals("pref_key_desktop_effects")) {
            effectsValues = getResources().getStringArray(
                    EffectConfig.isIcs() ? R.array.deskeffects_ics : R.array.deskeffects);
        } else if (key.equals("pref_key_drawer_effects")) {
            effectsValues = getResources().getStringArray(
                    EffectConfig.isIcs() ? R.array.drawereffects_ics : R.array.drawereffects);
        }
        return effectsValues;
    }

    /**
     * Scans every effect item for each value in turn and fills labels in the order matches are
     * found. A label is the string resource whose name is the item's name field. For example,
     * values ["x","y"] with both present in the factory list give the labels of x and y at indexes
     * 0 and 1.
     */
    private String[] getEffectLabels(String[] effectValues) {
        Resources res = getResources();
        String pkg = getPackageName();
        if (effectItems == null) {
            effectItems = DXEffectFactory.getAllEffects();
        }
        String[] labels = new String[effectValues.length];

        int effectVlauesNum = effectValues.length;
        int itemsNum = effectItems.size();
        for (int i = 0, labelIdx = 0; i < effectVlauesNum; i++) {
            for (int j = 0; j < itemsNum; j++) {
                DXEffectInfo item = (DXEffectInfo) effectItems.get(j);
                if (effectValues[i].equals(item.identify)) {
                    // getIdentifier returns 0 for an unknown resource name, and getString(0) then
                    // throws Resources.NotFoundException.
                    int id = res.getIdentifier(item.name, "string", pkg);
                    labels[labelIdx++] = res.getString(id);
                }
            }
        }
        return labels;
    }

    /**
     * Any key other than the desktop key selects the drawer list. A null value is replaced with
     * the classic transformation and persisted. The summary is the "now" prefix plus the label,
     * and an unknown value leaves only the prefix because getEffectLabel returns an empty string.
     */
    private void updateEffectSummary(String key) {
        ListPreference pref;

        if (key.equals("pref_key_desktop_effects")) {
            pref = (ListPreference) screen.findPreference("pref_key_desktop_effects");
        } else {
            pref = (ListPreference) screen.findPreference("pref_key_drawer_effects");
        }
        String value = pref.getValue();
        if (value == null) {
            if (key.equals("pref_key_desktop_effects")) {
                value = "pref_key_transformation_classic";
                // setValue persists the default, which fires onSharedPreferenceChanged for this
                // key and reruns this method, now with a non-null value.
                pref.setValue(value);
            } else {
                value = "pref_key_transformation_classic";
                pref.setValue(value);
            }
        }
        pref.setSummary(getText(R.string.settings_now_effect) + getEffectLabel(value));
    }

    /**
     * A null value is stored as "0" (theme). Any value other than "0" or "1" is summarised as
     * custom.
     */
    private void updateBackgroundSummary() {

        String value = backgroundPref.getValue();
        if (value == null) {
            value = "0";
            backgroundPref.setValue("0");
        }

        if ("0".equals(value)) {
            backgroundPref.setSummary("" + getText(R.string.settings_now_drawer_background) +
                    getText(R.string.draw_backgound_theme));
        } else if ("1".equals(value)) {
            backgroundPref.setSummary("" + getText(R.string.settings_now_drawer_background) +
                    getText(R.string.draw_backgound_transparent));
        } else {
            backgroundPref.setSummary("" + getText(R.string.settings_now_drawer_background) +
                    getText(R.string.draw_backgound_custom));
        }
    }

    /**
     * Linear search over effect identify fields; returns the first match's label.
     */
    private String getEffectLabel(String key) {
        Resources res = getResources();
        String pkg = getPackageName();
        if (effectItems == null) {
            effectItems = DXEffectFactory.getAllEffects();
        }

        int itemsNum = effectItems.size();
        for (int i = 0; i < itemsNum; i++) {
            DXEffectInfo item = (DXEffectInfo) effectItems.get(i);
            if (item.identify.equals(key)) {
                int id = res.getIdentifier(item.name, "string", pkg);
                return res.getString(id);
            }
        }
        
        // the key was not found, return empty
        return "";
    }

    /**
     * AppPrefs reloads for every key. Only an effect change sets modified, and so it alone
     * triggers onContentChanged at the end.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean modified = false;
        AppPrefs.onChanged();
        if ("pref_key_drawer_effects".equals(key)) {
            modified = true;
            updateEffectSummary("pref_key_drawer_effects");
        } else if ("pref_drawer_set_cells_num".equals(key)) {
            updateCellsNumSummary();
            if (Launcher.instance != null) {
                try {
                    String[] cellsArray = AppPrefs.getDrawerCells(this);
                    // The stored pair is swapped when passed on. For example, cells {"4","5"}
                    // (shown as "4x5") call setDrawerGrid(5, 4, true). A non-numeric part throws
                    // NumberFormatException, which is caught and reported to StatManager.
                    int cellsX = Integer.parseInt(String.valueOf(cellsArray[1]));
                    int cellsY = Integer.parseInt(String.valueOf(cellsArray[0]));
                    Launcher.instance.setDrawerGrid(cellsX, cellsY, true);
                } catch (Exception ex) {
                    StatManager.reportException(ex);
                }
            }
        } else if ("pref_drawer_enter_animation".equals(key)) {
            ListPreference pref = (ListPreference) screen
                    .findPreference("pref_drawer_enter_animation");
            pref.setSummary(pref.getEntry());
        } else if ("pref_key_drawer_background".equals(key)) {
            updateBackgroundSummary();
        }
        if (modified) {
            onContentChanged();
        }
    }

    /**
     * Computes the crop size from the display and subtracts the status bar height unless the
     * launcher runs full screen. For example, 720x1280 with a 50-pixel bar gives 720x1230. It then
     * tries a crop-capable GET_CONTENT (request 101), falls back to ACTION_PICK (request 100), and
     * restores the previous mode if neither can start.
     */
    final void pickBackgroundImage() {
        File file = createBackgroundFile();
        if (file != null) {
            // When no file could be created, customBackgroundUri keeps whatever it held before,
            // and the branch below restores the background instead of starting a picker.
            customBackgroundUri = Uri.fromFile(file);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int maxHeight = dm.heightPixels;
        if (!AppPrefs.isFullScreen(getApplicationContext())) {
            maxHeight -= IconUtilities.getStatusBarHeight();
        }
        int maxWidth = dm.widthPixels;

        if (file != null && file.exists()) {
            try {
                // try creating the cropping intent to crop the picked image
                // to the screen size
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("outputX", maxWidth);
                intent.putExtra("outputY", maxHeight);
                intent.putExtra("aspectX", maxWidth);
                intent.putExtra("aspectY", maxHeight);
                intent.putExtra("scale", true);
                // With return-data false, the cropped image goes to the output URI as a JPEG
                // rather than coming back inside the result intent.
                intent.putExtra("return-data", false);
                intent.putExtra("noFaceDetection", true);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("output", customBackgroundUri);

                startActivityForResult(intent, 101);
            } catch (ActivityNotFoundException e) {
                // fall back on the system image picker for the selection
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e2) {
                    restoreBackground();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.sdcard_not_available,
                    Toast.LENGTH_LONG).show();
            restoreBackground();
        }
    }

    /**
     * Request 100 (plain pick) and request 101 (crop to file) each store the image path, refresh
     * the Launcher's drawer, and set backgroundPath to "2" on success. A cancelled result, or one
     * without data, restores the previous mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {
                        MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = null;
                    try {
                        // The picked content URI is resolved to a file path through the MediaStore
                        // DATA column; the cursor is closed in the finally block on every path.
                        cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                                null, null);
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String path = cursor.getString(columnIndex);
                            if (path != null) {
                                setCustomBackgroundPath(this, path);

                                if (Launcher.instance != null) {
                                    Launcher.instance.refreshDrawerBackground();
                                }

                                Toast.makeText(this, R.string.pref_select_background_success,
                                        Toast.LENGTH_SHORT).show();
                                backgroundPath = "2";
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    restoreBackground();
                }
                break;
            case 101:
                // Without a target URI there is no file to read a crop result from, so the
                // previous mode is restored.
                if (customBackgroundUri == null) {
                    restoreBackground();
                    break;
                }
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        Toast.makeText(this, R.string.no_photo_picked, Toast.LENGTH_SHORT).show();
                        restoreBackground();
                        break;
                    }
                    // A file path is stored only when the result carries extras and the crop
                    // output file exists on disk.
                    if (data.getExtras() != null) {
                        String path = customBackgroundUri.getPath();
                        File backgroundFile = new File(path);
                        if (backgroundFile.exists()) {
                            setCustomBackgroundPath(this, path);

                            if (Launcher.instance != null) {
                            }

                            if (Launcher.instance != null) {
                                Launcher.instance.refreshDrawerBackground();
                            }

                            Toast.makeText(this, R.string.pref_select_background_success,
                                    Toast.LENGTH_SHORT).show();
                            // From now on restoreBackground writes "2", so a later cancelled pick
                            // keeps the custom image rather than reverting.
                            backgroundPath = "2";
                        }
                    }
                } else {
                    restoreBackground();
                }
                break;
        }
    }

    /**
     * The mode is written to AppPrefs and to the list, then the summary is refreshed. setValue
     * also fires the change listener, which refreshes the summary again.
     */
    private void restoreBackground() {
        AppPrefs.setDrawerBackgroundMode(getApplicationContext(), backgroundPath);
        backgroundPref.setValue(backgroundPath);
        updateBackgroundSummary();
    }

    /**
     * Returns null when external storage is not mounted or an IOException occurs. Otherwise it
     * returns one fixed file named after the package, created if absent and reused by every pick,
     * so each new image overwrites the previous one.
     */
    private File createBackgroundFile() {
        boolean sdCardExist = isSdCardMounted();
        File file = null;
        try {
            if (sdCardExist) {
                String path = ThemePaths.external_root;

                File dirFile = new File(path);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                file = new File(path, getPackageName() + "_drawer_background.jpg");
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (IOException ex) {
            file = null;
        }
        return file;
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The path lives in the default shared preferences under "slect_draw_bkg_custom" and is null
     * until an image has been stored.
     */
    public static String getCustomBackgroundPath(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String path = sp.getString("slect_draw_bkg_custom", null);
        return path;
    }

    public static void setCustomBackgroundPath(Context context, String path) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("slect_draw_bkg_custom", path);
        // commit writes synchronously before returning, so the Launcher refresh that follows a
        // store can read the new path.
        editor.commit();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Every tap passes through the shared click handler before the default handling, and the
        // list redraws to pick up any row state the handler changed.
        PreferenceClickHandler.handle(this, preference);
        getListView().invalidate();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    // The drawer mode DrawerToggleListener last read ("2": the drawer is off).
    String drawerMode;

    /** The drawer is off (mode "2"); the toggle stays unchecked. */
    void onDrawerDisabled() {
        drawerMode = "2";
    }
}
