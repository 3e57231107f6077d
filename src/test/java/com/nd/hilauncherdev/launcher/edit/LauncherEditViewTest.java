package com.nd.hilauncherdev.launcher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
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

    private static void longPressAnEmptySpot(Launcher launcher) {
        CellLayout screen = launcher.workspace.getCurrentLayout();
        long now = SystemClock.uptimeMillis();
        // a cell that holds nothing (the default layout puts the 1x1 widgets on the first screen)
        int[] vacant = screen.findVacantCell(1, 1, null);
        float x = screen.getPaddingLeft() + (vacant[0] + 0.5f) * screen.getCellWidth();
        float y = screen.getPaddingTop() + CellLayout.getCellTopMargin() + (vacant[1] + 0.5f) * screen.getCellHeight();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        screen.onInterceptTouchEvent(down);
        launcher.onLongClick(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void longPressOnAnEmptySpotOpensTheEditPanelWithItsTabs() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        longPressAnEmptySpot(launcher);

        LauncherEditView edit = launcher.editView;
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
    public void theWidgetTabListsTheLaunchersOwnWidgets() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        longPressAnEmptySpot(launcher);
        LauncherEditView edit = launcher.editView;
        edit.showTab("widget");

        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (Object item : ((com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem) edit.slidingView.getDataList().get(0)).getDataList()) {
            titles.add(((com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo) item).getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Switches", "Calendar", "Cleaner")));
    }

    @Test
    public void theWallpaperTabsOneKeyItemOpensTheOneKeyWallpaperList() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        longPressAnEmptySpot(launcher);
        LauncherEditView edit = launcher.editView;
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
