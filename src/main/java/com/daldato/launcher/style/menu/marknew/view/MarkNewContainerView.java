/*
 * Finds the menu views that can draw a "new" mark when attached, queues a MarkNewRefreshTask and
 * registers with MarkNewManager so later change notices queue another refresh. On detach it clears
 * both lists and unregisters, so attach and detach are expected to pair up. The static getters
 * give outside code, such as the refresh task, access to the lists.
 */
package com.daldato.launcher.style.menu.marknew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldato.launcher.exported.DrawNewCapable;
import com.daldato.launcher.exported.MarkNewManager;
import com.daldato.launcher.exported.MarkNewListener;
import com.daldato.launcher.exported.MarkNewRefreshTask;
import com.daldato.launcher.exported.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class MarkNewContainerView extends LinearLayout implements MarkNewListener {

    private List containerList = new ArrayList();

    private List markNewViews = new ArrayList();

    public static List getContainerList(MarkNewContainerView view) {
        return view.containerList;
    }

    public static List getMarkNewViews(MarkNewContainerView view) {
        return view.markNewViews;
    }

    public MarkNewContainerView(Context context) {
        super(context);
    }

    public MarkNewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Collecting before posting the task means the refresh sees a filled markNewViews list.
        collectMarkNewViews(this);
        postMarkNewUpdate();
        MarkNewManager.getInstance().register(this);
    }

    /**
     * Recursion stops at a DrawNewCapable, so mark views nested inside another mark view are not
     * collected.
     */
    private void collectMarkNewViews(ViewGroup root) {
        if (root != null) {
            final int count = root.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = root.getChildAt(i);
                if (child instanceof DrawNewCapable) {
                    markNewViews.add(child);
                } else if (child instanceof ViewGroup) {
                    collectMarkNewViews((ViewGroup) child);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach keeps a later re-attach from adding every mark view a second time.
        containerList.clear();
        markNewViews.clear();
        MarkNewManager.getInstance().unregister(this);
    }

    private void postMarkNewUpdate() {
        TaskExecutor.execute(new MarkNewRefreshTask(this));
    }

    @Override
    public void onMarkNewChanged() {
        // Each change notice queues a fresh refresh task instead of updating views directly.
        postMarkNewUpdate();
    }

}
