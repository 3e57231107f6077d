/*
 * Drawer list that lets TouchUtils.shouldIntercept claim a touch gesture before child views see
 * it; when that check declines, interception falls back to WorkspaceListView's own handling.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daldato.launcher.exported.TouchUtils;
import com.daldato.launcher.view.container.allapps.WorkspaceListView;

public class DrawerListView extends WorkspaceListView {

    public DrawerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (TouchUtils.shouldIntercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
