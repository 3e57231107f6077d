/*
 * Renders one workspace page into a bitmap, saves a bitmap as a JPEG on external storage and hands
 * a saved image to a share chooser. captureWorkspacePage draws the wallpaper, then the page's
 * cells, then the content layout's foreground, all taken from the static Launcher instance.
 * saveBitmap writes to a fixed file name, replacing the previous shot, and returns a file URI or
 * null. shareScreenshot passes such a URI to a ShareThread, which builds and starts the chooser on
 * its own thread.
 */
package com.daldato.launcher2.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.drag.DragLayer;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.DXScreenIndicator;
import com.daldato.launcher2.workspace.Workspace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotHelper {

    /**
     * Take a screen shot for bitmap in a work space of a specified page.
     * 
     * @param whichPage index of the CellLayout's parent in workspace.
     * 
     * @return Bitmap of screen shot.
     */
    public static Bitmap captureWorkspacePage(int whichPage) {
        // Uses the static Launcher instance. The window locations of its views are read below, so
        // those views must already be laid out.
        Launcher launcher = Launcher.instance;
        final DragLayer dragLayer = launcher.dragLayer;
        final Workspace workspace = launcher.workspace;
        final View contentView = launcher.contentLayout;
        final DXScreenIndicator screenIndicator = launcher.screenIndicator;

        // Create bitmap.
        final Bitmap baseBitmap = Bitmap.createBitmap(IconUtilities.getScreenWidth(launcher
                .getApplicationContext()), IconUtilities.getWorkspaceHeight(AppPrefs
                .isFullScreen(launcher.getApplicationContext())), Bitmap.Config.RGB_565);
        // The bitmap is screen width by workspace height, and that height depends on the
        // full-screen setting. It uses RGB_565, with no alpha. Every draw below goes into it
        // through this canvas, so the later translate shifts only the foreground drawing.
        final Canvas canvas = new Canvas(baseBitmap);

        // The wallpaper is drawn first, and the cells and foreground below paint over it.
        launcher.drawBackground(canvas);

        // Draw workspace page view.
        final CellLayout cellLayout = (CellLayout) workspace.getChildAt(whichPage);
        // Static transformations are turned off so the page's children draw without them. They are
        // turned back on right after the draw.
        cellLayout.setStaticTransformationsEnabled(false);
        // dispatchDraw paints the children onto the canvas.
        cellLayout.dispatchDraw(canvas);
        cellLayout.setStaticTransformationsEnabled(true);

        // Draw foreground.
        final int[] dragLayerPos = new int[2];
        dragLayer.getLocationInWindow(dragLayerPos);
        final int[] contentViewPos = new int[2];
        contentView.getLocationInWindow(contentViewPos);
        // Offsets are taken relative to the drag layer. Example: a drag layer at (0, 50) and
        // content at (0, 80) in the window give a translation of (0, 30).
        final int contentOffset = contentViewPos[0] - dragLayerPos[0];
        final int foregroundTop = contentViewPos[1] - dragLayerPos[1];

        final int currentPage = workspace.getCurrentScreen();
        // The indicator shows the captured page while the foreground is drawn, then is reset to
        // the live page so the visible screen is left unchanged.
        screenIndicator.setIndicatorImmediately(whichPage);
        canvas.translate(contentOffset, foregroundTop);
        contentView.draw(canvas);
        screenIndicator.setIndicatorImmediately(currentPage);

        return baseBitmap;
    }

    /**
     * Share screen shot through a chooser.
     */
    public static void shareScreenshot(final Uri shareUri) {
        Launcher launcher = Launcher.instance;
        new ShareThread(shareUri, launcher).start();
    }

    public static Uri saveBitmap(Bitmap bitmap) {
        Uri re = null;
        // Returns null when storage is not writable or when any step below throws.
        if (isExternalStorageWritable()) {
            FileOutputStream fos = null;
            ByteArrayOutputStream baos = null;
            try {
                final File dir = new File(SCREENSHOT_DIR);
                if (!(dir.exists() && dir.isDirectory())) {
                    // The result of mkdirs is not checked. If it fails, opening the output stream
                    // throws, and the exception is logged below.
                    dir.mkdirs();
                }

                final File shareFile = new File(dir, "screen_shot_share.jpg");

                if (shareFile.exists() && shareFile.isFile()) {
                    // Deleting first makes each save replace the earlier file of the same name.
                    shareFile.delete();
                }

                baos = new ByteArrayOutputStream();
                // Encodes the whole image in memory as a JPEG at quality 70 before the file is
                // opened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                final byte[] bt_array = baos.toByteArray();
                fos = new FileOutputStream(shareFile);
                fos.write(bt_array);

                re = Uri.parse("file://" + shareFile.getAbsolutePath());

            } catch (Exception e) {
                Log.d("ScreenShot", "write file exception", e);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return re;
    }

    static boolean isExternalStorageWritable() {
        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable. Any other state, read-only included, returns
        // false.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return false;
        }
        return !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Built once at class load from the external storage root. saveBitmap creates the directory on
     * demand.
     */
    public static final String SCREENSHOT_DIR = Environment.getExternalStorageDirectory()
            + "/DX-Theme/screen_shot";
}
