package com.pelrirel.yszj;

import android.view.animation.Animation;

/**
 * Listens to the splash fade; the splash stays up until the game calls MainActivity.HideSplash.
 */
final class SplashAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	SplashAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
