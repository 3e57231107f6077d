package com.nd.hilauncherdev.launcher.navigation.model;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.nd.hilauncherdev.kitset.statistics.StatisticsHelper;

/**
 * Header click handler that expands or collapses the owner, animating its height and rotating the
 * arrow.
 */
class SubNavigationToggleListener implements View.OnClickListener {

    final NavigationSubNavigationFormItem owner;

    SubNavigationToggleListener(NavigationSubNavigationFormItem owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View view) {
		// The flag flips at once, so a second tap during the animation runs the opposite
		// direction.
		if (owner.collapsed) {
            // Expand
            owner.collapsed = false;

            // The owner's tag must hold a Boolean; a null or other tag fails here.
            boolean night = (Boolean) owner.getTag();
            if (!night) {
                owner.setBackgroundColor(owner.getResources().getColor(2131230871));
            } else {
                owner.setBackgroundResource(2130838300);
            }

            // Rotates the arrow from -90 to 0 degrees about its center, after its image is swapped
            // below.
            RotateAnimation animation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, .5F,
                    Animation.RELATIVE_TO_SELF, .5F);
            animation.setDuration(NavigationSubNavigationFormItem.animationDuration);
            SubNavigationHeightAnimation heightAnimation = new SubNavigationHeightAnimation(owner.baseHeight, owner.expandedHeight,
                    owner);
            owner.arrowView.setBackgroundResource(2130838268);
            heightAnimation.setDuration(NavigationSubNavigationFormItem.animationDuration);
            heightAnimation.setAnimationListener(owner.animationListener);
            // Height and arrow animations share one duration so they finish together.
            owner.startAnimation(heightAnimation);
            owner.arrowView.startAnimation(animation);

            // The statistics label is group name, then row title, then the expand marker.
            StatisticsHelper.onEvent(owner.getContext(), 14070902,
                    "[" + owner.groupName + "]" + owner.titleView.getText().toString() + "[展开]");
        } else {
            // Collapse
            owner.collapsed = true;

            // Collapsing always uses the color background, whatever the night flag.
            owner.setBackgroundColor(owner.getResources().getColor(2131230872));

            SubNavigationHeightAnimation animation = new SubNavigationHeightAnimation(owner.expandedHeight, owner.baseHeight, owner);
            animation.setDuration(NavigationSubNavigationFormItem.animationDuration);
            animation.setAnimationListener(owner.animationListener);

            // Rotates from 90 back to 0 degrees about the arrow's center.
            RotateAnimation rotation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, .5F,
                    Animation.RELATIVE_TO_SELF, .5F);
            rotation.setDuration(NavigationSubNavigationFormItem.animationDuration);
            owner.arrowView.setBackgroundResource(2130838262);
            owner.startAnimation(animation);
            owner.arrowView.startAnimation(rotation);

            StatisticsHelper.onEvent(owner.getContext(), 14070902,
                    "[" + owner.groupName + "]" + owner.titleView.getText().toString() + "[关闭]");
        }
	}
}
