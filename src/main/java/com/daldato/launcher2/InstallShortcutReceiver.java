/*
 * Handles the install-shortcut broadcast by looking for a free 1x1 cell, first on the launcher's
 * current screen and then on screens 0 to 8 in order, and adds the shortcut through the
 * application's LauncherModel at the first screen with room. hasFreeCell rebuilds a screen's
 * occupancy grid from the favorites table and leaves the chosen cell in cellPosition, which
 * installShortcut then reads. Blocked or duplicate shortcuts get a message instead of being added,
 * and a toast reports when no screen has room.
 */
package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.daldato.launcher2.preference.FavoritesContract;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.CellContextInfo;
import com.daldato.launcher2.workspace.CellLayout;

/**
 * When a {INSTALL_SHORTCUT} intent is broadcasted, we add the requested shortcut to the
 * workspace.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

    /**
     * Output of hasFreeCell: index 0 holds the vacant column, index 1 the row; it is overwritten
     * for each screen tried.
     */
    private final int[] cellPosition = new int[2];

    @Override
    public void onReceive(Context context, Intent data) {
        // Any other action is ignored.
        if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            return;
        }

        // Despite its name, this is the screen index the launcher currently shows; that screen is
        // tried first.
        int configVersion = Launcher.currentScreen;

        if (!installShortcut(context, data, configVersion)) {
            boolean installed = false;
            // Falls back over screens 0 through 8, skipping the one already tried; with current
            // screen 2 the order is 2, 0, 1, 3 and on up to 8.
            for (int i = 0; i < 9; i++) {
                if (i == configVersion) {
                    continue;
                }
                if (installShortcut(context, data, i)) {
                    installed = true;
                    break;
                }
            }
            // Reached only when every tried screen lacked a free cell.
            if (!installed) {
                ToastUtil.showToastResource(context, R.string.completely_full, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 添加到指定的屏
     * 
     * @param context
     * @param data
     * @param screen 指定的屏
     * @return 是否安装成功(没有空的位置返回false，其它true，即使被阻止安装)
     */
    private boolean installShortcut(Context context, Intent data, int screen) {
        // A missing name becomes empty, so the toast text and the duplicate check still get a
        // string.
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (name == null) {
            name = "";
        }
        boolean ret = true;
        if (hasFreeCell(context, cellPosition, screen)) {
            CellContextInfo cellInfo = new CellContextInfo();
            cellInfo.cellX = cellPosition[0];
            cellInfo.cellY = cellPosition[1];
            cellInfo.screen = screen;
            Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // With no target intent nothing is added, but true is returned because a cell was
            // free, so no other screen is tried.
            if (intent == null) {
                return true;
            }
            if (intent.getAction() == null) {
                // Shortcuts without an action get ACTION_VIEW before hasShortcut compares intents.
                intent.setAction(Intent.ACTION_VIEW);
            }
            // The duplicate extra defaults to true, which allows duplicates; the existing-shortcut
            // lookup runs only when the sender sets it to false.
            boolean isDuplicate = data.getBooleanExtra("duplicate", true);
            // A blocked or already-present shortcut shows the duplicate message and is not added,
            // yet the method still returns true.
            if (isBlocked(intent) || (!isDuplicate && LauncherModel.hasShortcut(context, name, intent))) {
                ToastUtil.showMessage(context,
                        context.getString(R.string.shortcut_duplicate, name),
                        Toast.LENGTH_SHORT);
            } else {
                ((LauncherApplication) context.getApplicationContext()).getModel()
                        .addShortcutFromIntent(context, data, cellInfo, true);
                ToastUtil.showMessage(context, context.getString(R.string.shortcut_installed, name),
                        Toast.LENGTH_SHORT);
            }
        } else {
            // 该屏没有空位置
            ret = false;
        }
        return ret;
    }

    private boolean isBlocked(Intent intent) {
        boolean ret = false;
        ComponentName cn = intent.getComponent();
        if (cn != null && cn.getPackageName() != null) {
            // Only one fixed package is checked; components from any other package are never
            // blocked.
            if ("cn.opda.a.phonoalbumshoushou".equals(cn.getPackageName())) {
                // Blocking needs a running Launcher instance; without one the shortcut is not
                // blocked.
                if (Launcher.instance != null) {
                    ret = Launcher.instance.isComponentBlocked(cn);
                }
            }
        }
        return ret;
    }

    private static boolean hasFreeCell(Context context, int[] popResults, int screen) {
        // Mark all cells taken by existing items on this screen
        final boolean[][] occupied =
                new boolean[Launcher.cellCountX][Launcher.cellCountY];
        final ContentResolver cr = context.getContentResolver();
        final Cursor c =
                cr.query(FavoritesContract.CONTENT_URI, new String[] {
                        "cellX", "cellY",
                        "spanX", "spanY"
                }, "screen=?",
                        new String[] {
                            String.valueOf(screen)
                        }, null);

        final int cellXIndex = c.getColumnIndexOrThrow("cellX");
        final int cellYIndex = c.getColumnIndexOrThrow("cellY");
        final int spanXIndex = c.getColumnIndexOrThrow("spanX");
        final int spanYIndex = c.getColumnIndexOrThrow("spanY");
        try {
            while (c.moveToNext()) {
                final int cellX = c.getInt(cellXIndex);
                final int cellY = c.getInt(cellYIndex);
                final int spanX = c.getInt(spanXIndex);
                final int spanY = c.getInt(spanYIndex);
                // Marks every cell an item spans, clamped to the grid: an item at cellX 3 with
                // spanX 2 on a 4-column grid marks only column 3.
                for (int x = cellX; x < cellX + spanX && x < Launcher.cellCountX; x++) {
                    for (int y = cellY; y < cellY + spanY && y < Launcher.cellCountY; y++) {
                        occupied[x][y] = true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            c.close();
        }

        // Looks for a vacant 1x1 span and writes its coordinates into popResults.
        return CellLayout.findVacantSpace(popResults, 1, 1, Launcher.cellCountX,
                Launcher.cellCountY, occupied);
    }
}
