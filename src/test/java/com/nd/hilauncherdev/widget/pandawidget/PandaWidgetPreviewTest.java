package com.nd.hilauncherdev.widget.pandawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.PandaWidgetInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * A panda widget preview on the home screen (a type-1012 row of another app's package) shows its picture,
 * offers the app for download on a tap, and becomes the app's own widget once the app is added.
 */
@RunWith(RobolectricTestRunner.class)
public class PandaWidgetPreviewTest {

    private static final String PKG = "com.ss.android.article.news";
    private ActivityController<Launcher> controller;

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void previewOffersTheAppAndTurnsIntoItsWidgetWhenInstalled() throws Exception {
        PandaWidgetInfo row = new PandaWidgetInfo(PKG, "article_widget91");
        row.previewResId = com.daldato.dxhome.R.drawable.widget_bdweishi_preview;
        row.container = ItemInfo.CONTAINER_DESKTOP;
        row.screen = 0;
        row.cellY = 3;
        row.spanX = 4;
        row.spanY = 1;
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), row, false);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();

        PandaWidgetPreviewImageView preview = (PandaWidgetPreviewImageView) find(launcher.workspace,
                PandaWidgetPreviewImageView.class);
        assertNotNull(preview);
        assertEquals(PKG, ((PandaWidgetInfo) preview.getTag()).pandaWidgetPackage);
        assertEquals(1012, ((PandaWidgetInfo) preview.getTag()).itemType);
        assertNotNull(preview.getDrawable());

        preview.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        PackageInfo app = new PackageInfo();
        app.packageName = PKG;
        shadowOf(launcher.getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(main, launcherFilter);
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName(PKG, PKG + ".NewsWidget");
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        shadowOf(manager).addInstalledProvider(widget);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // the preview's own receiver gets the broadcast (the drawer's reload of the app list is not wanted here)
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PandaWidgetPreviewImageView.PackageAddedReceiver) {
                wrapper.getBroadcastReceiver().onReceive(launcher, added);
            }
        }
        for (int i = 0; i < 20 && find(launcher.workspace, PandaWidgetPreviewImageView.class) != null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertNull(find(launcher.workspace, PandaWidgetPreviewImageView.class));
        AppWidgetHostView real = (AppWidgetHostView) find(launcher.workspace, AppWidgetHostView.class);
        assertNotNull(real);
        PandaWidgetInfo info = (PandaWidgetInfo) real.getTag();
        assertEquals(10000, info.itemType);
        assertTrue(info.appWidgetId != -1);
    }
}
