/*
 * Container for 4x2 widgets whose background comes from the current theme. After inflation and on
 * every theme change while attached, refreshTheme picks a handler and runs a
 * WidgetCommonBackground4x2Loader for this view in the background. On detach the view stops
 * listening and unhooks its background's callback.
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
 * 4*2系统小插件背景容器组件
 *
 */
public class WidgetCommonBackground4x2 extends LinearLayout implements ThemeChangeListener {
    /**
     * Set in refreshTheme before the loader is started with this view.
     */
    Handler handler;
    
    /**
     * Only the XML constructor exists, so this view is created by inflation, whose onFinishInflate
     * triggers refreshTheme.
     */
    public WidgetCommonBackground4x2(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangeNotifier.getInstance().register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangeNotifier.getInstance().unregister(this);
        Drawable background = getBackground();
        if (background != null) {
            // Without this, the background drawable would keep a reference to the detached view.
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
        // The view has no handler of its own before it is attached, so a Handler on the calling
        // thread's Looper is used instead.
        handler = getHandler();
        if (handler == null) {
            handler = new Handler();
        }
        ThreadUtil.runInBackground(new WidgetCommonBackground4x2Loader(this));
    }


}
