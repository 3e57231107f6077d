/*
 * Evaluator used only for its side effect: at each animation frame it sets the pendulum angle and
 * redraws it.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.TypeEvaluator;

class PendulumEvaluator implements TypeEvaluator {
	
	final Pendulum pendulum;

	PendulumEvaluator(Pendulum pendulum) {
		this.pendulum = pendulum;
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// For example, fraction 0.5 gives an angle of 270 and fraction 1 gives 540. The value
		// returned is always 0 and is not used.
		pendulum.angle = 540.0F * fraction;
		pendulum.invalidate();
		return 0f;
	}

}
