/*
 * Draws one cell-sized slice of another view, so a larger item can be shown piece by piece in
 * single grid cells. obtain reuses an instance from a static pool, or creates one with
 * Launcher.instance as context. setCell points the preview at a source view and a 1x1 position.
 * recycle returns a view to the pool without clearing its fields.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.theme.util.BitmapUtils;

import java.util.ArrayList;

public class CellPreviewView extends View {

    static ArrayList pool = new ArrayList();
    public ItemInfo itemInfo;
    public View sourceView;

    /**
     * Horizontal offset, in view widths, into the source view.
     */
    public int offsetX;

    /**
     * Vertical offset, in view heights, into the source view.
     */
    public int offsetY;

    private CellPreviewView(Context context) {
        super(context);
        itemInfo = new ItemInfo();
        setTag(itemInfo);
        setDrawingCacheEnabled(false);
    }

    public static CellPreviewView obtain() {
        int size = pool.size();
        if (size == 0) {
            return new CellPreviewView(Launcher.instance);
        } else {
            CellPreviewView cellView = (CellPreviewView) pool.remove(size - 1);
            return cellView;
        }
    }

    public static void recycle(CellPreviewView view) {
        pool.add(view);
    }

    public void setCell(View child, int mirrorX, int mirrorY, int cellX, int cellY) {
        this.sourceView = child;
        this.offsetX = mirrorX;
        this.offsetY = mirrorY;
        itemInfo.cellX = cellX;
        itemInfo.cellY = cellY;
        itemInfo.spanX = 1;
        itemInfo.spanY = 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        sourceView.setDrawingCacheEnabled(true);
        Bitmap bm = sourceView.getDrawingCache();
        // When the drawing cache is unavailable, the source is captured into a fresh ARGB bitmap
        // instead.
        if (bm == null) {
            bm = BitmapUtils.captureView(sourceView, Bitmap.Config.ARGB_8888);
        }
        // Shifting by whole view sizes puts the wanted slice at the origin. With offsetX 1,
        // offsetY 0 and width 80, the source is drawn at (-80, 0), which shows its second column.
        canvas.drawBitmap(bm, -offsetX * getWidth(), -offsetY * getHeight(), IconUtilities.sharedPaint);
    }
}
