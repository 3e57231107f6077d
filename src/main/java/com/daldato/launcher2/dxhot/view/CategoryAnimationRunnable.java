/*
 * Installs the loading animation on the category view's loading icon and starts it through
 * runAnimation.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.drawable.AnimationDrawable;

import com.daldato.launcher2.R;

class CategoryAnimationRunnable implements Runnable {

    final DXHotCategoryView categoryView;

    CategoryAnimationRunnable(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void run() {
        categoryView.loadingIcon.setBackgroundResource(R.drawable.dx_hot_loading_anim);
        // The background is read back to get the AnimationDrawable built from the resource; the
        // cast requires that resource to be an animation list.
        categoryView.loadingAnimation = (AnimationDrawable) categoryView.loadingIcon.getBackground();
        //start animation
        categoryView.runAnimation(categoryView.loadingAnimation);
    }

}
