package com.baidu.dx.personalize.theme.shop.shop3.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** The shop's animations. */
public class ShopAnimations {

	/** A loaded picture fades in, from half to full opacity, over 500 ms. */
	public static Animation createImageAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(500);
		return animation;
	}
}
