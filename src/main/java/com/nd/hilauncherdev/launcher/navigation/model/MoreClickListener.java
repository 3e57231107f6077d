/*
 * Toggles a NavigationSubNavigationFormItem between its two heights when the more button is
 * clicked. It flips the owner's expanded flag, swaps the background and the arrow image, runs a
 * height animation and an arrow rotation with the same duration, and reports the action to
 * analytics. All state lives on the owner, whose package-private fields this listener reads and
 * writes.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * More点击事件处理器
 */
class MoreClickListener implements View.OnClickListener {

    /**
     * Every field and view touched here belongs to this owner, which creates the listener in its
     * initViews.
     */
    final NavigationSubNavigationFormItem owner;

    MoreClickListener(NavigationSubNavigationFormItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When the flag is true, the view grows from collapsedHeight to expandedHeight, the flag
        // becomes false, and the event is logged with the [展开] label.
        if (owner.expanded) {//收起状态，点击展开
            owner.expanded = false;
            Object tag = owner.getTag();
            // The owner's tag must already be set to a Boolean that says whether this is the last
            // row. A null or non-Boolean tag makes this unboxing cast throw.
            boolean lastRow = (Boolean) tag;
            if (lastRow) {
                owner.setBackgroundResource(R.drawable.navigation_sug_last_bg);
            } else {
                owner.setBackgroundColor(owner.getResources().getColor(R.color.navigation_open_bg));
            }
            // The arrow rotates from -90 to 0 degrees around its centre, while its image is
            // swapped to the down-arrow drawable.
            RotateAnimation animation = new RotateAnimation(-90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(NavigationSubNavigationFormItem.animDuration);
            // 显示出collapsed之后的内容
            HeightAnimation slideAnimation = new HeightAnimation(owner.collapsedHeight, owner.expandedHeight, owner);

            //箭头变成向下展开
            owner.moreImage.setBackgroundResource(R.drawable.navigation_more_down);
            slideAnimation.setDuration(NavigationSubNavigationFormItem.animDuration);
            // Both branches share the owner's animation listener, so whatever runs at animation
            // end applies to expanding and collapsing alike.
            slideAnimation.setAnimationListener(owner.animationListener);
            owner.startAnimation(slideAnimation);
            owner.moreImage.startAnimation(animation);
            StatisticsReporter.submitEventLabel(owner.getContext(), 14070902, "[" + owner.categoryName + "]" + owner.titleView.getText().toString() + "[展开]");
        } else {
            owner.expanded = true;
            owner.setBackgroundColor(owner.getResources().getColor(R.color.navigation_close_bg));
            // The reverse case shrinks from expandedHeight back to collapsedHeight and uses a
            // plain background, with no special last-row drawable.
            HeightAnimation slideAnimation = new HeightAnimation(owner.expandedHeight, owner.collapsedHeight, owner);
            slideAnimation.setDuration(NavigationSubNavigationFormItem.animDuration);
            slideAnimation.setAnimationListener(owner.animationListener);
            RotateAnimation animation = new RotateAnimation(90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(NavigationSubNavigationFormItem.animDuration);
            owner.moreImage.setBackgroundResource(R.drawable.navigation_form_drop_dowm_icon);
            owner.startAnimation(slideAnimation);
            owner.moreImage.startAnimation(animation);
            StatisticsReporter.submitEventLabel(owner.getContext(), 14070902, "[" + owner.categoryName + "]" + owner.titleView.getText().toString() + "[关闭]");
        }
    }

}
