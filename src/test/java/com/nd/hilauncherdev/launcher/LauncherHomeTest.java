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

/** The home screen as the user meets it: its default items, the drawer, the overview and moving an icon. */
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
        // the screens fill in once the background start steps have run
        for (int i = 0; i < 30 && firstIcon() == null; i++) {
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
    public void tearDown() {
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
    public void startsOnTheScreensWithTheDrawerClosed() {
        assertTrue(launcher.getWorkspace().getChildCount() > 0);
        assertNotNull("the default layout puts an app on the first screen", firstIcon());
        View drawer = (View) launcher.getDrawerView();
        assertTrue(drawer == null || drawer.getVisibility() != View.VISIBLE);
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

    @Test
    public void draggedIconMovesToTheCellUnderTheFinger() throws Exception {
        View icon = firstIcon();
        ItemInfo item = (ItemInfo) icon.getTag();
        int fromY = item.cellY;
        CellLayout screen = (CellLayout) icon.getParent();
        int[] loc = new int[2];
        icon.getLocationInWindow(loc);
        float x = loc[0] + icon.getWidth() / 2f;
        float y = loc[1] + icon.getHeight() / 2f;
        // the cell above (or below) the icon, when it is free
        int rows = fromY > 0 ? -1 : 1;
        if (screen.getViewAtCell(item.cellX, fromY + rows, null) != null) {
            return;
        }
        float toY = y + rows * screen.getCellHeight();

        View layer = launcher.findViewById(com.daldato.dxhome.R.id.drag_layer);
        // a finger on the screen puts the window in touch mode, as the system does
        inTouchMode(icon);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        icon.performLongClick();
        assertTrue(launcher.getDragController().isDragging());
        for (int k = 1; k <= 5; k++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * k / 5, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();

        assertFalse(launcher.getDragController().isDragging());
        assertEquals(fromY + rows, item.cellY);
        assertEquals(screen, icon.getParent());
        assertFalse(item instanceof FolderInfo);
    }
}
