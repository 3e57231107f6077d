package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.KeyEventHandler;

/** The panel over the workspace in which a folder's contents are laid out; back closes it. */
public class FolderPanel extends FrameLayout implements KeyEventHandler {

    public FolderPanel(Context context) {
        super(context);
    }

    public FolderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void close() {
        removeAllViews();
        setVisibility(View.GONE);
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            close();
            return true;
        }
        return false;
    }
}
