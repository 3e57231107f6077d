/*
 * Click handler that toggles a NavigationSubNavigationFormItem between its collapsed and expanded
 * heights. Each click flips the owner's expanded flag and changes the background. It then starts a
 * HeightAnimation on the owner and a RotateAnimation on its moreImage, both lasting the owner's
 * animDuration, with the owner's animationListener on the height animation. Finally it submits a
 * statistics event labelled with the category name, the title text and the action.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class SubNavigationToggleListener implements View.OnClickListener {

    final NavigationSubNavigationFormItem owner;

    SubNavigationToggleListener(NavigationSubNavigationFormItem owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View view) {
		// The flag is read before it is flipped: true leads to growing from collapsedHeight to
		// expandedHeight, false to shrinking back.
		if (owner.expanded) {
            // Expand
            owner.expanded = false;

            // The owner's view tag holds a Boolean night flag; day mode uses a flat colour, night
            // mode a drawable.
            boolean night = (Boolean) owner.getTag();
            if (!night) {
                owner.setBackgroundColor(owner.getResources().getColor(R.color.navigation_open_bg));
            } else {
                owner.setBackgroundResource(R.drawable.navigation_sug_last_bg);
            }

            // Rotates the arrow from -90 degrees back to 0 about its own centre, with pivots 0.5
            // and 0.5 relative to itself.
            RotateAnimation animation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, .5F,
                    Animation.RELATIVE_TO_SELF, .5F);
            animation.setDuration(NavigationSubNavigationFormItem.animDuration);
            HeightAnimation heightAnimation = new HeightAnimation(owner.collapsedHeight, owner.expandedHeight,
                    owner);
            owner.moreImage.setBackgroundResource(R.drawable.navigation_more_down);
            heightAnimation.setDuration(NavigationSubNavigationFormItem.animDuration);
            heightAnimation.setAnimationListener(owner.animationListener);
            owner.startAnimation(heightAnimation);
            owner.moreImage.startAnimation(animation);

            StatisticsReporter.submitEventLabel(owner.getContext(), 14070902,
                    "[" + owner.categoryName + "]" + owner.titleView.getText().toString() + "[展开]");
        } else {
            // Collapse
            owner.expanded = true;

            owner.setBackgroundColor(owner.getResources().getColor(R.color.navigation_close_bg));

            HeightAnimation animation = new HeightAnimation(owner.expandedHeight, owner.collapsedHeight, owner);
            animation.setDuration(NavigationSubNavigationFormItem.animDuration);
            animation.setAnimationListener(owner.animationListener);

            // Starts at +90 degrees, so the arrow swings the opposite way to the other branch.
            RotateAnimation rotation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, .5F,
                    Animation.RELATIVE_TO_SELF, .5F);
            rotation.setDuration(NavigationSubNavigationFormItem.animDuration);
            owner.moreImage.setBackgroundResource(R.drawable.navigation_form_drop_dowm_icon);
            owner.startAnimation(animation);
            owner.moreImage.startAnimation(rotation);

            StatisticsReporter.submitEventLabel(owner.getContext(), 14070902,
                    "[" + owner.categoryName + "]" + owner.titleView.getText().toString() + "[关闭]");
        }
	}
}
