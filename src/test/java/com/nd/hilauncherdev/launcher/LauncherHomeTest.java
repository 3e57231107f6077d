package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home screen as the user meets it: its default items and dock, the drawer, the overview, moving an icon, folders and the item menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherHomeTest {

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
                .create().start().postCreate(null).resume().visible();
        launcher = controller.get();
        // the screens and the dock fill in once the background start steps have run
        for (int i = 0; i < 100 && (firstIcon() == null || dockEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(100);
        }
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
        controller.pause().stop().destroy();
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

    private boolean dockEmpty() {
        View page = launcher.getDockbar() == null ? null : launcher.getDockbar().getChildAt(0);
        return !(page instanceof android.view.ViewGroup) || ((android.view.ViewGroup) page).getChildCount() == 0;
    }

    private View firstIcon() {
        if (launcher.getWorkspace().getChildCount() == 0) {
            return null;
        }
        CellLayout screen = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
        for (int i = 0; i < screen.getChildCount(); i++) {
            Object tag = screen.getChildAt(i).getTag();
            if (tag instanceof ShortcutInfo) {
                return screen.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startsOnTheScreensWithTheDrawerClosedAndAnIconStartsItsApp() {
        assertTrue(launcher.getWorkspace().getChildCount() > 0);
        assertNotNull("the default layout puts an app on the first screen", firstIcon());
        View drawer = (View) launcher.getDrawerView();
        assertTrue(drawer == null || drawer.getVisibility() != View.VISIBLE);
        android.view.ViewGroup dockPage = (android.view.ViewGroup) launcher.getDockbar().getChildAt(0);
        assertEquals("the default layout fills the dock's first page", 4, dockPage.getChildCount());
        assertEquals("com.daldato.dxhome.OPEN_DRAWER", ((ShortcutInfo) dockPage.getChildAt(2).getTag()).intent.getAction());

        firstIcon().performClick();
        Intent started = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        assertTrue(((ShortcutInfo) firstIcon().getTag()).intent.filterEquals(started));
    }

    @Test
    public void drawerOpensAndBackClosesIt() {
        launcher.openDrawer(false);
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.getDrawerView().isOpen());
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(launcher.getDrawerView().isOpen());
    }

    @Test
    public void overviewShowsAndHides() {
        launcher.getWorkspacePreview().show(0);
        assertTrue(launcher.getWorkspacePreview().isShowing());
        launcher.getWorkspacePreview().hide();
        assertFalse(launcher.getWorkspacePreview().isShowing());
    }

    /** A long press on the icon, then the finger carried to (toX, toY) and lifted. */
    private void carry(View icon, float toX, float toY) throws Exception {
        float x = centre(icon)[0];
        float y = centre(icon)[1];
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        long t = pickUp(icon);
        for (int k = 1; k <= 5; k++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * k / 5, y + (toY - y) * k / 5, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(launcher.getDragController().isDragging());
    }

    /** A long press on the icon picks it up; the time the finger went down. */
    private long pickUp(View icon) throws Exception {
        float[] at = centre(icon);
        inTouchMode(icon);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        launcher.findViewById(com.daldato.dxhome.R.id.drag_layer)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        icon.performLongClick();
        assertTrue(launcher.getDragController().isDragging());
        return t;
    }

    private static float[] centre(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new float[]{loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
    }

    @Test
    public void draggedIconMovesToTheCellUnderTheFinger() throws Exception {
        View icon = firstIcon();
        ItemInfo item = (ItemInfo) icon.getTag();
        int fromY = item.cellY;
        CellLayout screen = (CellLayout) icon.getParent();
        float[] at = centre(icon);
        // the cell above (or below) the icon, when it is free
        int rows = fromY > 0 ? -1 : 1;
        if (screen.getViewAtCell(item.cellX, fromY + rows, null) != null) {
            return;
        }
        carry(icon, at[0], at[1] + rows * screen.getCellHeight());

        assertEquals(fromY + rows, item.cellY);
        assertEquals(screen, icon.getParent());
        assertFalse(item instanceof FolderInfo);
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpensAndALockedOneAsksForItsLock() throws Exception {
        View icon = firstIcon();
        CellLayout screen = (CellLayout) icon.getParent();
        // a second app next to it
        ShortcutInfo app = new ShortcutInfo();
        app.title = "Mail";
        app.intent = new Intent(Intent.ACTION_MAIN).setPackage("com.example.mail");
        int[] cell = screen.findVacantCell(1, 1, null);
        app.container = ItemInfo.CONTAINER_DESKTOP;
        app.screen = launcher.getWorkspace().getCurrentScreen();
        app.cellX = cell[0];
        app.cellY = cell[1];
        LauncherModel.addItemToDatabase(launcher, app, false);
        View other = launcher.createShortcutView(app);
        launcher.getWorkspace().addInScreen(other, app.screen, cell[0], cell[1], 1, 1);
        ShadowLooper.idleMainLooper();
        ItemInfo under = app;
        float[] at = centre(other);
        carry(icon, at[0], at[1]);

        View folderView = screen.getViewAtCell(under.cellX, under.cellY, null);
        FolderInfo folder = (FolderInfo) folderView.getTag();
        assertEquals(2, folder.contents.size());
        assertEquals(folder.id, folder.contents.get(1).container);
        assertEquals(null, icon.getParent());

        folderView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.getOpenFolder().isOpen());
        launcher.getOpenFolder().close(false);
        ShadowLooper.idleMainLooper();

        com.nd.hilauncherdev.folder.core.FolderManager.getInstance().saveRecord(folder.id, 1, "1234");
        folderView.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(launcher.getOpenFolder().isOpen());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePickedUpIconsMenuDeletesIt() throws Exception {
        View icon = firstIcon();
        ItemInfo item = (ItemInfo) icon.getTag();
        float[] at = centre(icon);
        carry(icon, at[0], at[1]);

        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View delete = menu.getContentView().findViewById(com.daldato.dxhome.R.id.popup_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("Delete", ((android.widget.TextView) delete).getText().toString());
        delete.performClick();
        assertFalse(menu.isShowing());
        ((com.nd.hilauncherdev.framework.view.dialog.CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(null, icon.getParent());
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo left : items) {
            assertTrue(left.id != item.id);
        }
    }
    /** An app installed and its icon put on the current screen. */
    private View placeApp(String pkg) {
        return place(new ShortcutInfo(install(pkg), pkg));
    }

    /** An app installed: its launcher activity. */
    private android.content.pm.ResolveInfo install(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        android.content.pm.PackageInfo packageInfo = new android.content.pm.PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        org.robolectric.Shadows.shadowOf(launcher.getPackageManager()).installPackage(packageInfo);
        org.robolectric.Shadows.shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        return info;
    }

    /** An item's icon put on the current screen. */
    private View place(ShortcutInfo app) {
        CellLayout screen = launcher.getWorkspace().getCurrentLayout();
        int[] cell = screen.findVacantCell(1, 1, null);
        app.container = ItemInfo.CONTAINER_DESKTOP;
        app.screen = launcher.getWorkspace().getCurrentScreen();
        app.cellX = cell[0];
        app.cellY = cell[1];
        LauncherModel.addItemToDatabase(launcher, app, false);
        View view = launcher.createShortcutView(app);
        launcher.getWorkspace().addInScreen(view, app.screen, cell[0], cell[1], 1, 1);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** As the system does, a stopped app's memory is freed: 25 MB each. */
    @org.robolectric.annotation.Implements(android.app.ActivityManager.class)
    public static class FreeingActivityManager extends org.robolectric.shadows.ShadowActivityManager {
        @org.robolectric.annotation.Implementation
        protected void killBackgroundProcesses(String packageName) {
            android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
            getMemoryInfo(memory);
            memory.availMem += 25L * 1024 * 1024;
            setMemoryInfo(memory);
        }
    }

    @Test
    @Config(shadows = FreeingActivityManager.class)
    public void theQuickCleanIconStopsABackgroundAppAndToastsTheMemoryFreed() {
        android.app.ActivityManager.RunningAppProcessInfo game = new android.app.ActivityManager.RunningAppProcessInfo(
                "com.example.game", 101, new String[]{"com.example.game"});
        game.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.Shadows.shadowOf(launcher.getSystemService(android.app.ActivityManager.class))
                .setProcesses(java.util.Arrays.asList(game));
        ShortcutInfo clean = new ShortcutInfo();
        clean.title = "Clean";
        clean.itemType = 2015;
        clean.intent = new Intent("com.daldato.dxhome.SETTING_ONEKEY_CLEAN");
        place(clean).performClick();
        assertEquals("25M of memory freed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUninstalledAppsIconLeavesTheScreen() {
        View icon = placeApp("com.example.notes");
        org.robolectric.Shadows.shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        org.robolectric.Shadows.shadowOf(launcher.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.notes");
        new com.nd.hilauncherdev.app.install.AppInstallReceiver().onReceive(launcher.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.notes")));
        ShadowLooper.idleMainLooper();
        assertEquals(null, icon.getParent());
    }
    @Test
    public void aHomeScreenFoldersLockAndAddButtonsStartTheirScreens() throws Exception {
        View other = placeApp("com.example.mail");
        CellLayout screen = (CellLayout) other.getParent();
        ItemInfo under = (ItemInfo) other.getTag();
        float[] at = centre(other);
        carry(firstIcon(), at[0], at[1]);
        screen.getViewAtCell(under.cellX, under.cellY, null).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.getOpenFolder().isOpen());

        launcher.findViewById(com.daldato.dxhome.R.id.folder_encript).performClick();
        assertEquals(com.nd.hilauncherdev.folder.activity.FolderEncriptTypeChooseActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(com.daldato.dxhome.R.id.add_more).performClick();
        assertEquals(com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** An app put on the screen and the first icon dropped on it: their folder's icon. */
    private View folderOfTwo() throws Exception {
        View other = placeApp("com.example.mail");
        CellLayout screen = (CellLayout) other.getParent();
        ItemInfo under = (ItemInfo) other.getTag();
        float[] at = centre(other);
        carry(firstIcon(), at[0], at[1]);
        return screen.getViewAtCell(under.cellX, under.cellY, null);
    }

    @Test
    public void theAppsPickedWithAFoldersAddButtonGoIntoIt() throws Exception {
        View folderView = folderOfTwo();
        FolderInfo folder = (FolderInfo) folderView.getTag();
        folderView.performClick();
        ShadowLooper.idleMainLooper();
        launcher.findViewById(com.daldato.dxhome.R.id.add_more).performClick();
        ShortcutInfo notes = new ShortcutInfo();
        notes.title = "Notes";
        notes.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Main");
        java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo> picked = new java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo>();
        picked.add(new com.nd.hilauncherdev.app.SerializableAppInfo(folder.contents.get(1)));
        picked.add(new com.nd.hilauncherdev.app.SerializableAppInfo(notes));
        org.robolectric.shadows.ShadowActivity home = org.robolectric.Shadows.shadowOf(launcher);
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("result", picked));

        assertEquals(3, folder.contents.size());
        assertEquals("Notes", String.valueOf(folder.contents.get(2).title));
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo stored : items) {
            if (stored.id == folder.id) {
                assertEquals(3, ((FolderInfo) stored).contents.size());
            }
        }
    }

    @Test
    public void aFolderLockedWithItsLockButtonIsLockedAndStaysSoWhenLoaded() throws Exception {
        View folderView = folderOfTwo();
        FolderInfo folder = (FolderInfo) folderView.getTag();
        folderView.performClick();
        ShadowLooper.idleMainLooper();
        launcher.findViewById(com.daldato.dxhome.R.id.folder_encript).performClick();
        org.robolectric.shadows.ShadowActivity home = org.robolectric.Shadows.shadowOf(launcher);
        Intent lock = home.getNextStartedActivity();
        android.app.Activity password = Robolectric.buildActivity(
                com.nd.hilauncherdev.folder.activity.FolderEncriptTypeChooseActivity.class, lock).setup().get();
        ((android.widget.EditText) password.findViewById(com.daldato.dxhome.R.id.password_edit)).setText("1234");
        password.findViewById(com.daldato.dxhome.R.id.folder_password_edit_confirm).performClick();
        home.receiveResult(lock, org.robolectric.Shadows.shadowOf(password).getResultCode(),
                org.robolectric.Shadows.shadowOf(password).getResultIntent());

        assertTrue(folder.locked);
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo stored : items) {
            if (stored.id == folder.id) {
                assertTrue(((FolderInfo) stored).locked);
            }
        }
    }

    private void back() {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private boolean onTheNavigationScreen() {
        return launcher.searchBar.isShowing() && launcher.getNavigationView().pluginView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theBackKeyOnTheDefaultScreenOpensTheNavigationScreen() {
        back();
        assertTrue(onTheNavigationScreen());
    }

    /** A quick swipe to the right on the first screen, then the frame that settles the screens. */
    private void swipeRight() {
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        float y = launcher.getWorkspace().getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int k = 1; k <= 5; k++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 40 + k * 40, y, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 240, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View root = launcher.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aSwipeRightOnTheFirstScreenEntersTheNavigationScreenWhenItIsOnAndBackLeavesIt() {
        assertEquals(0, launcher.getWorkspace().getCurrentScreen());
        swipeRight();
        assertTrue(onTheNavigationScreen());
        back();
        assertFalse(launcher.searchBar.isShowing());
        assertEquals(View.GONE, launcher.getNavigationView().pluginView.getVisibility());

        com.nd.hilauncherdev.settings.LauncherSettings.getInstance().setNavigationShown(false);
        swipeRight();
        assertFalse(launcher.searchBar.isShowing());
        assertEquals(View.GONE, launcher.getNavigationView().pluginView.getVisibility());
    }

    @Test
    public void theMenusRenameAndIconReplaceResultsLandOnTheIcon() throws Exception {
        View icon = placeApp("com.example.notes");
        ShortcutInfo item = (ShortcutInfo) icon.getTag();
        float[] at = centre(icon);
        carry(icon, at[0], at[1]);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.daldato.dxhome.R.id.popup_rename).performClick();
        org.robolectric.shadows.ShadowActivity home = org.robolectric.Shadows.shadowOf(launcher);
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("name", "My notes").putExtra("id", item.id));
        assertEquals("My notes", String.valueOf(item.title));

        carry(icon, at[0], at[1]);
        menu = org.robolectric.Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.daldato.dxhome.R.id.popup_replace).performClick();
        android.graphics.Bitmap picked = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        home.receiveResult(home.getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("icon", picked));
        assertTrue(picked.sameAs(item.iconBitmap));

        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo stored : items) {
            if (stored.id == item.id) {
                assertEquals("My notes", String.valueOf(((ShortcutInfo) stored).title));
                assertNotNull(((ShortcutInfo) stored).iconBitmap);
            }
        }
    }
    /** The icon picked up, carried onto the delete zone's trash and let go. */
    private void dropOnTheTrash(View icon) throws Exception {
        View zone = launcher.findViewById(com.daldato.dxhome.R.id.launcher_delete_zone);
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        long t = pickUp(icon);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, zone.getVisibility());
        float[] trash = centre(launcher.findViewById(com.daldato.dxhome.R.id.im_delete));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, trash[0], trash[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, trash[0], trash[1], 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, zone.getVisibility());
    }

    @Test
    public void aDraggedIconShowsTheDeleteZoneAndDroppedThereIsDeleted() throws Exception {
        View icon = placeApp("com.example.notes");
        ItemInfo item = (ItemInfo) icon.getTag();
        dropOnTheTrash(icon);

        assertEquals(null, icon.getParent());
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo left : items) {
            assertTrue(left.id != item.id);
        }
    }

    @Test
    public void aFolderWithAppsDroppedOnTheDeleteZoneStaysAfterCancelAndGoesAfterDelete() throws Exception {
        View folderView = folderOfTwo();
        FolderInfo folder = (FolderInfo) folderView.getTag();
        CellLayout screen = (CellLayout) folderView.getParent();
        dropOnTheTrash(folderView);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(folderView, screen.getViewAtCell(folder.cellX, folder.cellY, null));

        dropOnTheTrash(folderView);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, folderView.getParent());
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(launcher, items);
        for (ItemInfo left : items) {
            assertTrue(left.id != folder.id);
        }
    }

    @Test
    public void anAppsIconLoadedAtTheNextStartDroppedOnUninstallStartsItsUninstallAndLeavesWhenItIsRemoved() throws Exception {
        placeApp("com.example.notes");
        tearDown();
        setUp();
        View icon = null;
        CellLayout screen = launcher.getWorkspace().getCurrentLayout();
        for (int i = 0; i < screen.getChildCount(); i++) {
            Object tag = screen.getChildAt(i).getTag();
            if (tag instanceof ShortcutInfo && "com.example.notes".equals(String.valueOf(((ShortcutInfo) tag).title))) {
                icon = screen.getChildAt(i);
            }
        }
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        long t = pickUp(icon);
        ShadowLooper.idleMainLooper();
        float[] uninstall = centre(launcher.findViewById(com.daldato.dxhome.R.id.im_uninstallIm));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, uninstall[0], uninstall[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, uninstall[0], uninstall[1], 0));
        Intent started = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());

        org.robolectric.Shadows.shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        new com.nd.hilauncherdev.app.install.AppInstallReceiver().onReceive(launcher.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.notes")));
        ShadowLooper.idleMainLooper();
        assertEquals(null, icon.getParent());
    }

    @Test
    public void aFolderLetGoOnUninstallStaysAndTheUninstallZoneIsNotLeftPressed() throws Exception {
        View folderView = folderOfTwo();
        CellLayout screen = (CellLayout) folderView.getParent();
        View uninstall = launcher.findViewById(com.daldato.dxhome.R.id.im_uninstallIm);
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        long t = pickUp(folderView);
        ShadowLooper.idleMainLooper();
        float[] at = centre(uninstall);
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        assertTrue(uninstall.isPressed());
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();

        assertEquals(screen, folderView.getParent());
        assertFalse(uninstall.isPressed());
    }

    @Test
    public void theRightLockInALockedFoldersDialogOpensTheFolder() throws Exception {
        View folderView = folderOfTwo();
        FolderInfo folder = (FolderInfo) folderView.getTag();
        com.nd.hilauncherdev.folder.core.FolderManager.getInstance().saveRecord(folder.id, 1, "2468");
        folderView.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View edit = dialog.findViewById(com.daldato.dxhome.R.id.password_edit);
        edit.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8}) {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        dialog.findViewById(com.daldato.dxhome.R.id.folder_password_edit_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertTrue(launcher.getOpenFolder().isOpen());
        assertEquals(folder, launcher.getOpenFolder().getFolderInfo());
    }

    @Test
    public void anIconHeldAtTheScreensEdgeGoesToTheNextScreen() throws Exception {
        int from = launcher.getWorkspace().getCurrentScreen();
        launcher.getWorkspace().addScreen();
        ShadowLooper.idleMainLooper();
        View icon = firstIcon();
        ItemInfo item = (ItemInfo) icon.getTag();
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        float y = centre(icon)[1];
        float edge = launcher.getWorkspace().getWidth() - 2;
        long t = pickUp(icon);
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, edge, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, edge, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(from + 1, launcher.getWorkspace().getCurrentScreen());
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, edge, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(from + 1, item.screen);
        assertEquals(launcher.getWorkspace().getChildAt(from + 1), icon.getParent());
    }

    /** The icon carried into the middle of the dock and let go; the dock's first page. */
    private android.view.ViewGroup carryIntoTheDock(View icon) throws Exception {
        float[] dock = centre(launcher.getDockbar());
        carry(icon, dock[0], dock[1]);
        return (android.view.ViewGroup) launcher.getDockbar().getChildAt(0);
    }

    /** The item with this id on the dock's first page, null when none. */
    private ItemInfo inTheDock(long id) {
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.getDockbar().getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (((ItemInfo) page.getChildAt(i).getTag()).id == id) {
                return (ItemInfo) page.getChildAt(i).getTag();
            }
        }
        return null;
    }

    @Test
    public void aFolderAndAnAppCarriedIntoTheDockAreStillThereAfterARestart() throws Exception {
        View folderView = folderOfTwo();
        View appView = placeApp("com.example.notes");
        carryIntoTheDock(folderView);
        carryIntoTheDock(appView);
        tearDown();
        setUp();

        assertEquals(2, ((FolderInfo) inTheDock(((FolderInfo) folderView.getTag()).id)).contents.size());
        assertNotNull(inTheDock(((ItemInfo) appView.getTag()).id));
    }

    @Test
    public void aDockFolderDroppedOnTheDeleteZoneStaysAfterCancelAndGoesAfterDelete() throws Exception {
        View folderView = folderOfTwo();
        FolderInfo folder = (FolderInfo) folderView.getTag();
        android.view.ViewGroup dock = carryIntoTheDock(folderView);
        dropOnTheTrash(folderView);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(dock, folderView.getParent());

        dropOnTheTrash(folderView);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, folderView.getParent());
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        LauncherModel.loadDockItems(launcher, 0, items);
        for (ItemInfo left : items) {
            assertTrue(left.id != folder.id);
        }
    }

    /** The drawer opened with the dock's Apps icon. */
    private com.nd.hilauncherdev.drawer.view.DrawerMainView openTheDrawer() throws Exception {
        BackgroundWork.settle();
        ((android.view.ViewGroup) launcher.getDockbar().getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        View drawer = (View) launcher.getDrawerView();
        // the opening effect ends (Robolectric runs a view's animation without telling the view)
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(drawer);
        return (com.nd.hilauncherdev.drawer.view.DrawerMainView) drawer;
    }

    @Test
    public void anAppCarriedFromTheDrawerOntoTheFirstScreensPreviewGoesOnThatScreenAndStaysInTheDrawer() throws Exception {
        install("com.example.mail");
        new com.nd.hilauncherdev.app.install.AppInstallReceiver().onReceive(launcher.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.mail")));
        com.nd.hilauncherdev.drawer.view.DrawerMainView drawer = openTheDrawer();
        com.nd.hilauncherdev.drawer.view.DrawerMainView.TagMatcher isMail = tag -> tag instanceof ShortcutInfo
                && "com.example.mail".equals(((ShortcutInfo) tag).packageName);
        View mail = drawer.findViewMatching(isMail);
        View strip = dropOnTheFirstScreensPreview(mail);
        assertFalse(strip.isShown());
        assertNotNull(drawer.findViewMatching(isMail));

        tearDown();
        setUp();
        CellLayout screen = (CellLayout) launcher.getWorkspace().getChildAt(0);
        ShortcutInfo placed = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            Object tag = screen.getChildAt(i).getTag();
            if (tag instanceof ShortcutInfo && new android.content.ComponentName("com.example.mail", "com.example.mail.Main")
                    .equals(((ShortcutInfo) tag).intent.getComponent())) {
                placed = (ShortcutInfo) tag;
            }
        }
        assertEquals(ItemInfo.CONTAINER_DESKTOP, placed.container);
        assertEquals(0, placed.screen);
    }

    @Test
    public void anIconDroppedOnADockIconShowsBeforeItAtOnce() throws Exception {
        View calc = placeApp("com.example.calc");
        android.view.ViewGroup dock = (android.view.ViewGroup) launcher.getDockbar().getChildAt(0);
        View t9 = dock.getChildAt(1);
        float[] at = centre(t9);
        carry(calc, at[0], at[1]);

        assertEquals(dock.indexOfChild(t9) - 1, dock.indexOfChild(calc));
        assertTrue(calc.getLeft() < t9.getLeft());
    }

    @Test
    public void anIconCarriedToTheDocksFirstPlaceMovesThereAndStaysAfterARestart() throws Exception {
        View calc = placeApp("com.example.calc");
        android.view.ViewGroup dock = carryIntoTheDock(calc);
        assertTrue(dock.indexOfChild(calc) > 0);
        float[] at = centre(dock.getChildAt(0));
        carry(calc, at[0], at[1]);

        assertEquals(0, dock.indexOfChild(calc));
        long id = ((ItemInfo) calc.getTag()).id;
        tearDown();
        setUp();
        assertEquals(0, inTheDock(id).cellX);
    }

    /** The drawer's menu: New folder, with Mail and Calc picked. */
    private void newDrawerFolder(com.nd.hilauncherdev.drawer.view.DrawerMainView drawer) throws Exception {
        BackgroundWork.settle(); // the drawer's icons load
        drawer.findViewById(com.daldato.dxhome.R.id.drawer_more_btn).performClick();
        org.robolectric.Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.daldato.dxhome.R.id.drawer_menu_new_folder).performClick();
        java.util.ArrayList<com.nd.hilauncherdev.app.SerializableAppInfo> picked = new java.util.ArrayList<>();
        for (String pkg : new String[] {"com.example.mail", "com.example.calc"}) {
            picked.add(new com.nd.hilauncherdev.app.SerializableAppInfo((ShortcutInfo) drawer.findViewMatching(tag ->
                    tag instanceof ShortcutInfo && pkg.equals(((ShortcutInfo) tag).packageName)).getTag()));
        }
        org.robolectric.Shadows.shadowOf(launcher).receiveResult(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", picked).putExtra("title", "New folder"));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the icon, sees the strip of screens and lets go on the first screen's cell; gives the strip. */
    private View dropOnTheFirstScreensPreview(View icon) throws Exception {
        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        long t = pickUp(icon);
        ShadowLooper.idleMainLooper();
        View strip = launcher.findViewById(com.daldato.dxhome.R.id.sliding_view);
        assertTrue(strip.isShown());
        float[] first = centre(((android.view.ViewGroup) ((android.view.ViewGroup) strip).getChildAt(0)).getChildAt(0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, first[0], first[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, first[0], first[1], 0));
        ShadowLooper.idleMainLooper();
        return strip;
    }

    /** The home screen's rows as "_id,title,container,screen,cellX,cellY". */
    private java.util.List<String> favorites() {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                launcher.getDatabasePath("launcherDX.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
                android.database.Cursor c = db.rawQuery("SELECT _id,title,container,screen,cellX,cellY FROM favorites ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getLong(0) + "," + c.getString(1) + "," + c.getLong(2) + "," + c.getInt(3) + "," + c.getInt(4) + "," + c.getInt(5));
            }
        }
        return rows;
    }

    @Test
    public void aDrawerFolderCarriedOntoTheFirstScreensPreviewGoesOnThatScreenWithItsAppsInRowsOfTheirOwn() throws Exception {
        for (String pkg : new String[] {"com.example.notes", "com.example.mail", "com.example.calc"}) {
            install(pkg);
            new com.nd.hilauncherdev.app.install.AppInstallReceiver().onReceive(launcher.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + pkg)));
        }
        com.nd.hilauncherdev.drawer.view.DrawerMainView drawer = openTheDrawer();
        newDrawerFolder(drawer);
        com.nd.hilauncherdev.drawer.view.DrawerMainView.TagMatcher isFolder = tag -> tag instanceof FolderInfo;
        View folder = drawer.findViewMatching(isFolder);
        java.util.List<String> before = favorites();

        View strip = dropOnTheFirstScreensPreview(folder);
        java.util.List<String> after = favorites();
        assertTrue("no row that was there changes", after.containsAll(before));
        after.removeAll(before);
        assertEquals(after.toString(), 3, after.size());
        String folderId = after.get(0).split(",")[0];
        assertTrue(after.toString(), after.get(0).startsWith(folderId + ",New folder,-100,0,")
                && after.get(1).split(",")[2].equals(folderId) && after.get(2).split(",")[2].equals(folderId));

        tearDown();
        setUp();
        FolderInfo placed = null;
        CellLayout screen = (CellLayout) launcher.getWorkspace().getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getTag() instanceof FolderInfo
                    && ((FolderInfo) screen.getChildAt(i).getTag()).id == Long.parseLong(folderId)) {
                placed = (FolderInfo) screen.getChildAt(i).getTag();
            }
        }
        assertEquals("New folder", String.valueOf(placed.title));
        java.util.Set<String> apps = new java.util.HashSet<String>();
        for (ShortcutInfo app : placed.contents) {
            apps.add(app.intent.getComponent().getPackageName());
        }
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("com.example.mail", "com.example.calc")), apps);
        assertEquals(2, ((FolderInfo) openTheDrawer().findViewMatching(isFolder).getTag()).contents.size());
    }

    @Test
    public void anAppCarriedOutOfADrawerFolderGoesOnTheFirstScreenAndOneLetGoInsideStaysInIt() throws Exception {
        for (String pkg : new String[]{"com.example.mail", "com.example.calc"}) {
            install(pkg);
            new com.nd.hilauncherdev.app.install.AppInstallReceiver().onReceive(launcher.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + pkg)));
        }
        com.nd.hilauncherdev.drawer.view.DrawerMainView drawer = openTheDrawer();
        newDrawerFolder(drawer);
        View folderIcon = drawer.findViewMatching(tag -> tag instanceof FolderInfo);
        float[] folderAt = centre(folderIcon);
        carry(folderIcon, folderAt[0], folderAt[1]); // a drag in the drawer first makes the strip
        folderIcon = drawer.findViewMatching(tag -> tag instanceof FolderInfo);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        folderIcon.performClick();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup page = launcher.getOpenFolder().getContentView().getSlidingView().getPage(0);
        View mail = page.getChildAt(0);
        View calc = page.getChildAt(1);
        float[] mailAt = centre(mail);
        View strip = dropOnTheFirstScreensPreview(mail);
        assertFalse(strip.isShown());
        assertTrue(drawer.findViewById(com.daldato.dxhome.R.id.drawer_tools_layout).isShown());
        assertEquals(2, folder.contents.size());

        carry(calc, mailAt[0], mailAt[1]);
        assertEquals(2, folder.contents.size());
        back();
        assertFalse(launcher.getOpenFolder().isOpen());

        tearDown();
        setUp();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                launcher.getDatabasePath("launcherDX.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor rows = db.rawQuery("SELECT title, container, screen FROM favorites WHERE title LIKE ?",
                new String[]{"com.example.%"});
        assertTrue(rows.moveToNext());
        assertEquals("com.example.mail.Main", rows.getString(0));
        assertEquals(ItemInfo.CONTAINER_DESKTOP, rows.getInt(1));
        assertEquals(0, rows.getInt(2));
        assertFalse(rows.moveToNext());
        rows.close();
        db.close();

        View folderView = folderOfTwo();
        folderView.performClick();
        ShadowLooper.idleMainLooper();
        pickUp(launcher.getOpenFolder().getContentView().getSlidingView().getPage(0).getChildAt(0));
        ShadowLooper.idleMainLooper();
        strip = launcher.findViewById(com.daldato.dxhome.R.id.sliding_view);
        assertTrue(strip == null || !strip.isShown());
    }
}
