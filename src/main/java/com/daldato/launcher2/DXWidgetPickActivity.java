/*
 * Builds a picker list of widget providers and returns the user's choice to the activity that
 * launched it. onCreate reads the target widget id from the launching intent and presets a
 * cancelled result. buildItems collects the launcher's own providers from DXWidgetManager, adds
 * any custom providers passed in the intent extras, and sorts all of them by label. On a click, an
 * entry whose intent carries extras is handed back to the caller as the result, while any other
 * entry is bound to the stored widget id through DXWidgetManager. setResultData puts the widget id
 * on every result this activity sets.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.config.ServerEnvironment;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.daldato.launcher2.android.ActivityPicker;
import com.daldato.launcher2.android.PickerItem;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.dxwidget.DXWidgetManager;
import com.daldato.launcher2.dxwidget.DXWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DXWidgetPickActivity extends ActivityPicker {
    private static final String TAG = "DXWidgetPickActivity";

    private PackageManager packageManager;
    /**
     * Read from the launching intent in onCreate. Every result carries it back through
     * setResultData, and onClick binds the chosen component to it.
     */
    private int appWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set if the base class builds items
        // during its own setup; the icon loaders below call it without a null check.
        packageManager = this.getPackageManager();

        super.onCreate(savedInstanceState);

        // At this point appWidgetId still holds its field default of 0, but a cancelled result is
        // in place if the activity ends early.
        setResultData(RESULT_CANCELED, null);

        Intent intent = getIntent();
        // Without the id extra there is nothing to bind to, so the activity finishes at once with
        // the cancelled result already set.
        if (intent.hasExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // Set again now that appWidgetId holds the real id, so backing out reports
            // RESULT_CANCELED with the correct id.
            setResultData(RESULT_CANCELED, null);
        } else {
            // TODO: Show failure message instead?
            finish();
        }
    }

    /**
     * Adds custom providers only when the whole set passes every check. EXTRA_CUSTOM_INFO must be
     * non-empty with each entry an AppWidgetProviderInfo, and EXTRA_CUSTOM_EXTRAS must be present,
     * the same size, with each entry a Bundle. Any failure is logged and nulls the lists, so no
     * custom item is added at all.
     */
    void loadCustomProviders(List<PickerItem> items) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        List<Parcelable> customInfo = null;
        Parcelable p;
        customInfo = extras.getParcelableArrayList(
                AppWidgetManager.EXTRA_CUSTOM_INFO);
        if (customInfo != null && customInfo.size() != 0) {
            final int count = customInfo.size();
            for (int i = 0; i < count; i++) {
                p = customInfo.get(i);
                // A single bad entry discards the whole list. For example, a Bundle at index 2 of
                // 5 means no custom providers are shown.
                if (p == null || !(p instanceof AppWidgetProviderInfo)) {
                    Log.e(TAG, "error using EXTRA_CUSTOM_INFO index=" + i);
                    customInfo = null;
                    break;
                }
            }
        } else {
            Log.i(TAG, "EXTRA_CUSTOM_INFO not present.");
            customInfo = null;
        }

        List<Parcelable> customExtras = null;
        if (customInfo != null) {
            customExtras = extras.getParcelableArrayList(
                    AppWidgetManager.EXTRA_CUSTOM_EXTRAS);

            if (customExtras == null) {
                Log.e(TAG, "EXTRA_CUSTOM_INFO without EXTRA_CUSTOM_EXTRAS");
                customInfo = null;
            } else {
                final int listSizeCustomInfo = customInfo.size();
                final int listSizeCustomExtras = customExtras.size();
                // Extras pair with providers by index: bundle i becomes the extras of provider i.
                // So 3 infos with 2 bundles is rejected outright.
                if (listSizeCustomInfo != listSizeCustomExtras) {
                    Log.e(TAG, "list size mismatch: EXTRA_CUSTOM_INFO: "
                            + listSizeCustomInfo
                            + " EXTRA_CUSTOM_EXTRAS: "
                            + listSizeCustomExtras);
                    customInfo = null;
                    customExtras = null;
                } else {
                    for (int i = 0; i < listSizeCustomInfo; i++) {
                        p = customExtras.get(i);
                        if (p == null || !(p instanceof Bundle)) {
                            Log.e(TAG, "error using EXTRA_CUSTOM_EXTRAS index="
                                    + i);
                            customInfo = null;
                            customExtras = null;
                            break;
                        }
                    }
                }
            }
        }

        // Passing null here adds nothing, because addWidgetProviderInfos returns at once.
        addWidgetProviderInfos(customInfo, customExtras, items);
    }

    /**
     * An intent that carries extras goes back to the caller as the result data. One without extras
     * is bound here to appWidgetId and returned with no data.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int result = RESULT_OK;
        Intent intent = getIntentForPosition(which);

        if (intent.getExtras() != null) {
            setResultData(RESULT_OK, intent);
        } else {
            try {
                DXWidgetManager.getInstance(this).bindComponent(appWidgetId,intent.getComponent());
            } catch (IllegalArgumentException e) {
                result = RESULT_CANCELED;
            }
            setResultData(result, null);
        }

        finish();
    }
    
    /**
     * Turns each launcher provider into a PickerItem with its label, an icon loaded from the
     * provider's own package, and its package and class name. An icon id of 0 means no icon is
     * looked up, and the item gets a null icon.
     */
    void addDxProviderInfos(List<DXWidgetProviderInfo> providers, List<Bundle> extras, List<PickerItem> items) {
        if (providers == null) {
            return;
        }

        final int providersCount = providers.size();
        for (int i = 0; i < providersCount; i++) {
            DXWidgetProviderInfo info = providers.get(i);
            String label = info.label;
            Drawable icon = null;
            if (info.icon != 0) {
                icon = packageManager.getDrawable(info.provider
                        .getPackageName(), info.icon, null);

                // An icon that fails to load is only logged, and only in debug builds. The item is
                // still added with a null icon.
                if (icon == null && ServerEnvironment.debugEnabled) {
                    Log.w(TAG, "Can't load icon drawable 0x" + Integer.toHexString(info.icon)
                            + " for provider: " + info.provider);
                }
            }

            PickerItem item = new PickerItem(this, label, icon);
            item.packageName = info.provider.getPackageName();
            item.className = info.provider.getClassName();

            // When extras are given, the list must be at least as long as providers, since get(i)
            // is called for each provider. addDxWidgets passes null.
            if (extras != null) {
                item.extras = extras.get(i);
            }

            items.add(item);
        }
    }

    /**
     * Same conversion for platform provider infos. The unchecked casts depend on
     * loadCustomProviders having already checked every entry's type.
     */
    void addWidgetProviderInfos(List<Parcelable> providers, List<Parcelable> extras,
            List<PickerItem> items) {
        if (providers == null) {
            return;
        }

        final int providersCount = providers.size();
        for (int i = 0; i < providersCount; i++) {
            final AppWidgetProviderInfo info = (AppWidgetProviderInfo) providers.get(i);
            String label = info.label;
            Drawable icon = null;
            if (info.icon != 0) {
                icon = packageManager.getDrawable(info.provider
                        .getPackageName(), info.icon, null);

                if (icon == null && ServerEnvironment.debugEnabled) {
                    Log.w(TAG, "Can't load icon drawable 0x" + Integer.toHexString(info.icon)
                            + " for provider: " + info.provider);
                }
            }

            PickerItem item = new PickerItem(this, label, icon);
            item.packageName = info.provider.getPackageName();
            item.className = info.provider.getClassName();

            if (extras != null) {
                item.extras = (Bundle) extras.get(i);
            }

            items.add(item);
        }
    }

    /**
     * Launcher providers are added first and custom ones second, but the final order comes only
     * from the label sort.
     */
    @Override
    protected List<PickerItem> buildItems() {
        List<PickerItem> items = new ArrayList<PickerItem>();

        addDxWidgets(items);
        loadCustomProviders(items);

        LabelComparator itemComparator = new LabelComparator(this);
        Collections.sort(items, itemComparator);

        return items;
    }

    void addDxWidgets(List<PickerItem> items) {
        DXWidgetManager widgetManager = DXWidgetManager.getInstance(this);
        List<DXWidgetProviderInfo> dxProviders = widgetManager.getProviders();

        addDxProviderInfos(dxProviders, null, items);
    }

    /**
     * Uses the given intent, or a fresh one when data is null. It then puts the widget id on it,
     * replacing any value already stored under that key.
     */
    void setResultData(int resultCode, Intent data) {
        Intent intent;
        if (data != null) {
            intent = data;
        } else {
            intent = new Intent();
        }
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(resultCode, intent);
    }
}
