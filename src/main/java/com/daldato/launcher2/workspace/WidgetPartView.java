/*
 * Draws one cell-sized tile of a larger source view, so a widget can be shown as separate 1x1
 * parts. The tile is cut from the source's drawing cache, or from a captured bitmap when no cache
 * exists. Instances come from a static pool through obtain and go back through recycle. Pooled
 * views keep their old source and cell, so setOriginWidget must be called before each new use.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.theme.util.BitmapUtils;

import java.util.ArrayList;

public class WidgetPartView extends View{
    public View sourceView;
    public int originX;
    public int originY;
    public ItemInfo itemInfo = new ItemInfo();
    
    private WidgetPartView(Context context){
        super(context);
        // The tag and itemInfo are the same object, so setOriginWidget's cell values show up in
        // getTag.
        setTag(itemInfo);
        setDrawingCacheEnabled(false);
    }
    
    public static WidgetPartView obtain(){
        if (pool.size() == 0) {
            // A new view is built on Launcher.appContext, which must already be set.
            return new WidgetPartView(Launcher.appContext);
        } else {
            return pool.remove(pool.size() - 1);
        }
    }
    
    public static void recycle(WidgetPartView widgetPartView){
        pool.add(widgetPartView);
    }
    
    public void setOriginWidget(View widget, int originX, int originY, int cellX, int cellY){
        this.sourceView = widget;
        this.originX = originX;
        this.originY = originY;
        itemInfo.cellX = cellX;
        itemInfo.cellY = cellY;
        itemInfo.spanX = 1;
        itemInfo.spanY = 1;
    }
    
    @Override
    public void onDraw(Canvas canvas){
        sourceView.setDrawingCacheEnabled(true);
        Bitmap bitmap = sourceView.getDrawingCache();
        if(bitmap == null){
            bitmap = BitmapUtils.captureView(sourceView, Bitmap.Config.ARGB_8888);
        }
        // The origin is in tiles, scaled by this view's size. For a 100x100 part at origin (1,0),
        // the bitmap is drawn 100 px to the left, which shows the source's second column.
        canvas.drawBitmap(bitmap, -originX * getWidth(), -originY * getHeight(), DisplayUtils.bitmapPaint);
    }

    static ArrayList<WidgetPartView> pool = new ArrayList<WidgetPartView>();
}
