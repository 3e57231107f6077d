/*
 * Wraps an AppWidgetHostView as a cell widget. setHostView stores the host and routes its long
 * clicks back through this view, and touch interception cancels pending long presses on both views
 * when a gesture ends. getDrawingCache keeps one bitmap per update flag and registers each fresh
 * capture with a manager that all instances share. The identifier, model, container, overlay and
 * alpha members do nothing or return null or 0. setHostView has to run before setTag or before a
 * gesture ends, since both dereference the host.
 */
package com.daldato.launcher.view;

import com.daldato.dxhome.R;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.CellWidget;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DeviceUtils;

public class AppWidgetView extends WidgetViewBase implements View.OnLongClickListener, CellWidget, ColorSizeListener {
    private AppWidgetHostView hostView;

    /**
     * Static, so every instance reports to the same manager; DrawingCacheInfo.of(this) is put into
     * it on each fresh capture.
     */
    static DrawingCacheManager cacheManager = DrawingCacheManager.getInstance();

    /**
     * Holds the capture made with update true, and cacheBitmapAlt holds the one made with update
     * false, so each flag only ever reuses its own bitmap.
     */
    Bitmap cacheBitmap = null;
    Bitmap cacheBitmapAlt = null;

    public AppWidgetView(Context context) {
        super(context);
    }

    public AppWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHostView(AppWidgetHostView hostView) {
        this.hostView = hostView;
        // Long clicks on the hosted widget land in onLongClick, which replays them as this view's
        // own long click.
        this.hostView.setOnLongClickListener(this);
    }

    public AppWidgetHostView getHostView() {
        return hostView;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Mirrors the tag onto the host view so either view resolves to the same item; throws if
        // no host has been set yet.
        hostView.setTag(tag);
    }

    public static AppWidgetView fromXML(Context context) {
        return (AppWidgetView) LayoutInflater.from(context).inflate(R.layout.app_widget_view, null);
    }

    public String getIdentifier() {
        return null;
    }

    public WidgetModel getModel() {
        return null;
    }

    @Override
    public void onModelChanged(WidgetModel model) {
    }

    public ParentContainer getParentContainer() {
        return null;
    }

    public void setParentContainer(ParentContainer parentContainer) {
    }

    public int getOverlayLevel() {
        return 0;
    }

    @Override
    public void setOverlay(int overlay) {
    }

    @Override
    public void setBackgroundAlpha(int alpha) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Second delivery layer of long click event from hostView.
        return performLongClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On UP or CANCEL both views drop their pending long press, so a finger lifted early fires
        // no long click from either one.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            cancelLongPress();
            hostView.cancelLongPress();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public Bitmap getDrawingCache(boolean update) {
        Bitmap cache = null;

        // With caching disabled nothing is captured and null is returned.
        if (DeviceUtils.isDrawingCacheDisabled()) {
            // 不需要实现功能
            ;
        } else {
            boolean simpleMode = DeviceUtils.shouldBypassBitmapCache();
            if (!simpleMode) {
                // 不是极简模式，且可见
                boolean visible = ViewUtils.canReuseDrawingCache(this);
                // A stored bitmap is reused only while the view allows reuse and the bitmap is
                // still unrecycled; when reuse is not allowed both slots are dropped so a stale
                // image is not handed back later.
                if (visible) {
                    cache = update ? cacheBitmap : cacheBitmapAlt;
                    // 缓存不存在或者坏掉了
                    if (cache == null || cache.isRecycled()) {
                    } else {
                        // 从cacheBitmap/cacheBitmapAlt中拿到了缓存
                        return cache;
                    }
                } else {
                    // 不可见，清除所有缓存
                    cacheBitmap = cacheBitmapAlt = null;
                }
            }
            // 不是极简模式 和 极简模式 流程相同

            cache = super.getDrawingCache(update);

            // In bypass mode the fresh capture is returned without being registered or stored.
            if (!simpleMode) {
            	DrawingCacheInfo info = DrawingCacheInfo.of(this);
                cacheManager.put(this, info);

                if (update) {
                    cacheBitmap = cache;
                } else {
                    cacheBitmapAlt = cache;
                }
            }
        }
        
        return cache;
    }
    
    @Override
    public void destroyDrawingCache() {
        cacheBitmapAlt = cacheBitmap = null;

        super.destroyDrawingCache();
    }

    @Override
    public void clearCachedBitmaps() {
        // Unlike destroyDrawingCache, only drops the two references and leaves the view's own
        // cache alone.
        cacheBitmapAlt = cacheBitmap = null;
    }
}
