package com.nd.hilauncherdev.readme;

import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.readme.animation.AnimationCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * An icon of the app-cycle guide page coming in: it shows when its animation starts, the next
 * icon when it ends. A pulse icon also takes its picture (resId) as the pulse starts, and the last
 * pulse tells the page's callback that the animation is over.
 */
class IconAnimatorListener extends AnimatorListenerAdapter {

    /** The index of the last of the page's four pulse icons. */
    private static final int LAST_PULSE = 3;

    final DxUserGuidePageCycleApp page;
    private final ImageView icon;
    private final ImageView nextIcon;
    private final int resId;
    private final int index;
    private final AnimationCallback callback;

    IconAnimatorListener(DxUserGuidePageCycleApp page, ImageView icon, ImageView nextIcon) {
        this.page = page;
        this.icon = icon;
        this.nextIcon = nextIcon;
        this.resId = 0;
        this.index = -1;
        this.callback = null;
    }

    IconAnimatorListener(DxUserGuidePageCycleApp page, ImageView icon, int resId, int index,
            AnimationCallback callback) {
        this.page = page;
        this.icon = icon;
        this.nextIcon = null;
        this.resId = resId;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (nextIcon != null) {
            nextIcon.setVisibility(View.VISIBLE);
        }
        if (index == LAST_PULSE && callback != null) {
            callback.onAnimationEnd();
        }
    }
}
