/*
 * Container for 4x1 widgets whose background comes from the current theme. refreshTheme runs once
 * after inflation and again on every theme change while the view is attached. It stores a handler
 * and then starts a WidgetCommonBackground4x1Loader for this view on a background thread.
 */
package com.nd.hilauncherdev.widget.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.support.ThemeChangeListener;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;

/**
 * 4*1系统小插件背景容器组件
 *
 */
public class WidgetCommonBackground4x1 extends LinearLayout implements ThemeChangeListener {
    /**
     * Assigned in refreshTheme before the background loader is started with this view.
     */
    Handler handler;
    
    public WidgetCommonBackground4x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WidgetCommonBackground4x1(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme changes reach this view only between attach and detach.
        ThemeChangeNotifier.getInstance().register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangeNotifier.getInstance().unregister(this);
        Drawable background = getBackground();
        if (background != null) {
            // Clearing the callback stops the background drawable from holding on to this detached
            // view.
            background.setCallback(null);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshTheme();
    }
    
    @Override
    public void refreshTheme() {
        // getHandler returns null while the view is not attached, as during onFinishInflate. In
        // that case a new Handler is bound to the calling thread's Looper.
        handler = getHandler();
        if (handler == null) {
            handler = new Handler();
        }
        ThreadUtil.runInBackground(new WidgetCommonBackground4x1Loader(this));

    }

}
