package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.DrawerView;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/** A drawer app's view finished shrinking away: it leaves its page and the drawer shows its items again. */
public class DrawerRemoveAnimListener extends AnimatorListenerAdapter {
    private final DrawerView view;
    private final ItemInfo item;

    public DrawerRemoveAnimListener(DrawerView view, ItemInfo item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View itemView = item.getView();
        View page = view.getChildAt(item.screen);
        if (itemView != null) {
            ViewHelper.setScaleX(itemView, 1f);
            ViewHelper.setScaleY(itemView, 1f);
            if (page instanceof CellLayout) {
                ((CellLayout) page).removeView(itemView);
            }
        }
        view.refreshItemController();
    }
}
