package com.nd.hilauncherdev.launcher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherEditViewTest {

    private static String firstCellTitle(LauncherEditView edit) {
        View cell = edit.slidingView.getPage(0).getChildAt(0);
        return ((TextView) cell.findViewById(R.id.item_text_view)).getText().toString();
    }

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    /** A finger held on cell (x, y) of the shown screen past the long press, carried down to row toY and lifted. */
    private static void hold(Launcher launcher, int x, int y, int toY) {
        CellLayout screen = launcher.workspace.getCurrentLayout();
        int[] at = new int[2];
        screen.getLocationInWindow(at);
        float left = at[0] + screen.getPaddingLeft() + (x + 0.5f) * screen.getCellWidth();
        float top = at[1] + screen.getPaddingTop() + CellLayout.getCellTopMargin() + 0.5f * screen.getCellHeight();
        View window = launcher.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, top + y * screen.getCellHeight(), 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, left, top + toY * screen.getCellHeight(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, left, top + toY * screen.getCellHeight(), 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A finger held on an empty spot of the home screen opens the edit panel. */
    private static LauncherEditView edit(Launcher launcher) {
        // a cell that holds nothing (the default layout puts the 1x1 widgets on the first screen)
        int[] vacant = launcher.workspace.getCurrentLayout().findVacantCell(1, 1, null);
        hold(launcher, vacant[0], vacant[1], vacant[1]);
        return launcher.editView;
    }

    @Test
    public void longPressOnAnEmptySpotOpensTheEditPanelWithItsTabs() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherEditView edit = edit(launcher);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(edit.addButton.isChecked());
        assertEquals(launcher.getString(R.string.launcher_edit_add_app), firstCellTitle(edit));

        edit.wallpaperButton.performClick();
        assertEquals(launcher.getString(R.string.launcher_edit_wallpaper), firstCellTitle(edit));
        edit.themeButton.performClick();
        assertEquals(launcher.getString(R.string.launcher_edit_default_theme), firstCellTitle(edit));
        edit.effectButton.performClick();
        assertEquals(launcher.getString(R.string.launcher_edit_effect_classic), firstCellTitle(edit));

        launcher.workspace.closeEditPanel();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void thePhoneToolsItemListsThePhonesTools() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherEditView edit = edit(launcher);
        String phoneTools = launcher.getString(R.string.launcher_edit_myphone_add);
        View item = null;
        for (int page = 0; page < edit.slidingView.getPageCount(); page++) {
            for (int i = 0; i < edit.slidingView.getPage(page).getChildCount(); i++) {
                View cell = edit.slidingView.getPage(page).getChildAt(i);
                if (phoneTools.equals(((TextView) cell.findViewById(R.id.item_text_view)).getText().toString())) {
                    item = cell;
                }
            }
        }
        item.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < edit.slidingView.getPage(0).getChildCount(); i++) {
            titles.add(((TextView) edit.slidingView.getPage(0).getChildAt(i).findViewById(R.id.sametype_widget_title_view)).getText().toString());
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList(launcher.getString(com.baidu.dx.notify.R.string.myflow_monitoring),
                launcher.getString(com.baidu.dx.notify.R.string.mycleaner_title_name), launcher.getString(com.baidu.dx.notify.R.string.myphone_backup))));
    }

    private static java.util.List<Object> tagsOnScreen(Launcher launcher) {
        java.util.List<Object> tags = new java.util.ArrayList<Object>();
        CellLayout screen = launcher.workspace.getCurrentLayout();
        for (int i = 0; i < screen.getChildCount(); i++) {
            tags.add(screen.getChildAt(i).getTag());
        }
        return tags;
    }

    @Test
    public void thePickedShortcutWidgetAndFolderArePlacedOnTheScreen() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        org.robolectric.shadows.ShadowActivity home = org.robolectric.Shadows.shadowOf(launcher);
        LauncherEditView edit = edit(launcher);
        edit.pickShortcut(launcher);
        Intent target = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tel:123"));
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call home"));
        boolean shortcut = false;
        for (Object tag : tagsOnScreen(launcher)) {
            shortcut |= tag instanceof ShortcutInfo && "Call home".equals(String.valueOf(((ShortcutInfo) tag).title))
                    && ((ShortcutInfo) tag).id > 0;
        }
        assertTrue(shortcut);

        // a widget with a configure screen: picked, configured, placed
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new android.content.ComponentName("com.example.clock", "com.example.clock.Widget");
        provider.configure = new android.content.ComponentName("com.example.clock", "com.example.clock.Setup");
        provider.minWidth = 100;
        provider.minHeight = 100;
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(launcher);
        org.robolectric.Shadows.shadowOf(widgets).addInstalledProvider(provider);
        edit.pickAppWidget(launcher);
        Intent pick = home.getNextStartedActivity();
        int id = pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        org.robolectric.Shadows.shadowOf(widgets).bindAppWidgetId(id, provider.provider);
        home.receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Intent configure = home.getNextStartedActivity();
        assertEquals(provider.configure, configure.getComponent());
        home.receiveResult(configure, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        boolean widget = false;
        for (Object tag : tagsOnScreen(launcher)) {
            widget |= tag instanceof com.nd.hilauncherdev.launcher.info.WidgetInfo
                    && ((com.nd.hilauncherdev.launcher.info.WidgetInfo) tag).appWidgetId == id;
        }
        assertTrue(widget);

        // the add panel's folder item: the apps picked in the chooser, in a new folder
        edit.slidingView.getPage(0).getChildAt(1).performClick();
        ShortcutInfo app = new ShortcutInfo();
        app.title = "Mail";
        app.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main");
        java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo> picked = new java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo>();
        picked.add(new com.nd.hilauncherdev.app.SerializableAppInfo(app));
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", picked).putExtra("title", "Work"));
        com.nd.hilauncherdev.launcher.info.FolderInfo folder = null;
        for (Object tag : tagsOnScreen(launcher)) {
            if (tag instanceof com.nd.hilauncherdev.launcher.info.FolderInfo) {
                folder = (com.nd.hilauncherdev.launcher.info.FolderInfo) tag;
            }
        }
        assertEquals("Work", String.valueOf(folder.title));
        assertEquals("Mail", String.valueOf(folder.contents.get(0).title));
    }

    @Test
    public void theAppsPickedFromTheAppsCellArePlacedOnTheScreen() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        org.robolectric.shadows.ShadowActivity home = org.robolectric.Shadows.shadowOf(launcher);
        edit(launcher).slidingView.getPage(0).getChildAt(0).performClick();
        java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo> picked = new java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo>();
        for (String name : new String[] {"Mail", "Notes"}) {
            ShortcutInfo app = new ShortcutInfo();
            app.title = name;
            app.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example." + name, "com.example.Main");
            picked.add(new com.nd.hilauncherdev.app.SerializableAppInfo(app));
        }
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("result", picked));
        int placed = 0;
        for (Object tag : tagsOnScreen(launcher)) {
            if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).id > 0 && ((ShortcutInfo) tag).intent.getComponent() != null
                    && ((ShortcutInfo) tag).intent.getComponent().getPackageName().startsWith("com.example.")) {
                placed++;
            }
        }
        assertEquals(2, placed);
    }

    @Test
    public void theWidgetTabListsTheLaunchersOwnWidgets() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherEditView edit = edit(launcher);
        edit.showTab("widget");

        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (Object item : ((com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem) edit.slidingView.getDataList().get(0)).getDataList()) {
            titles.add(((com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo) item).getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Switches", "Calendar", "Cleaner")));
    }

    private static boolean screenHoldsTheSwitchWidget(Launcher launcher) {
        CellLayout screen = launcher.workspace.getCurrentLayout();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View cell = screen.getChildAt(i);
            if (cell.getTag() instanceof com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo && cell.findViewById(R.id.list_item_text)
                    instanceof com.nd.hilauncherdev.widget.systemtoggler.view.SystemSwitchWidgetView) {
                return true;
            }
        }
        return false;
    }

    /** Taps one of the launcher's own widgets on the edit panel's widget tab. */
    private static void pickWidget(LauncherEditView edit, String title) {
        edit.showTab("widget");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int page = 0; page < edit.slidingView.getPageCount(); page++) {
            for (int i = 0; i < edit.slidingView.getPage(page).getChildCount(); i++) {
                View cell = edit.slidingView.getPage(page).getChildAt(i);
                Object entry = ((com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder) cell.getTag(R.id.common_view_holder)).item;
                if (title.equals(((com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo) entry).getTitle())) {
                    cell.performClick();
                }
            }
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void aPickedSwitchWidgetIsPlacedAndComesBackAfterARestart() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        pickWidget(edit(launcher), "Switches");
        assertTrue(screenHoldsTheSwitchWidget(launcher));

        assertTrue(screenHoldsTheSwitchWidget(Robolectric.buildActivity(Launcher.class).setup().get()));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPickedCalendarShowsTheMonthBelowItsTitleInAllItsCells() throws Exception {
        // a 1080-pixel-wide phone's screens have five rows: the wallpaper switch carried from the
        // third to the fifth leaves the top three free for the 4x3 calendar
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        CellLayout screen = launcher.workspace.getCurrentLayout();
        inTouchMode(screen);
        hold(launcher, 3, 2, 4);
        pickWidget(edit(launcher), "Calendar");
        View head = screen.findViewById(R.id.headLayout);
        View placed = head;
        while (placed.getParent() != screen) {
            placed = (View) placed.getParent();
        }
        assertEquals(3 * screen.getCellHeight(), placed.getHeight());
        assertEquals(placed.getHeight() - head.getHeight(), screen.findViewById(R.id.calendarView).getHeight());
    }

    /** A finger on the screen puts the window in touch mode, as the system does. */
    private static void inTouchMode(View view) throws Exception {
        java.lang.reflect.Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
        attachInfoField.setAccessible(true);
        Object attachInfo = attachInfoField.get(view);
        java.lang.reflect.Field touchMode = attachInfo.getClass().getDeclaredField("mInTouchMode");
        touchMode.setAccessible(true);
        touchMode.setBoolean(attachInfo, true);
    }

    @Test
    public void theWallpaperTabsOneKeyItemOpensTheOneKeyWallpaperList() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherEditView edit = edit(launcher);
        edit.wallpaperButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        String oneKey = launcher.getString(R.string.theme_wallpaper_onekey_title);
        for (int page = 0; page < edit.slidingView.getPageCount(); page++) {
            for (int i = 0; i < edit.slidingView.getPage(page).getChildCount(); i++) {
                View cell = edit.slidingView.getPage(page).getChildAt(i);
                if (oneKey.equals(((TextView) cell.findViewById(R.id.item_text_view)).getText().toString())) {
                    cell.performClick();
                }
            }
        }

        android.content.Intent started = org.robolectric.Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.WallPaperOneKeyListActivity",
                started.getComponent().getClassName());
    }
}
