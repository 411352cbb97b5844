package com.branero.puppymoney.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in a LinearLayout by animating its bottom margin between 0 and minus its height.
 */
public class BottomSlideAnimation extends Animation {

	private View targetView;
	private LinearLayout.LayoutParams layoutParams;
	private boolean initiallyVisible = false;
	private int initialBottomMargin;
	private int targetBottomMargin;
	private boolean animationFinished = false;

	/**
	 * @param targetView
	 *            view to animate
	 * @param duration
	 *            animation duration
	 */
	public BottomSlideAnimation(View targetView, int duration) {
		setDuration(duration);
		this.targetView = targetView;
		// The cast fails unless the view's parent gives it LinearLayout.LayoutParams.
		layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();

		// Whether the getView is visible initially
		initiallyVisible = targetView.getVisibility() == View.VISIBLE;

		// Get the initial bottomMargin of the getView layout params
		final int initialBottomMargin = layoutParams.bottomMargin;
		this.initialBottomMargin = initialBottomMargin;

		// A zero margin slides the view down by its height, otherwise it slides back to zero
		this.targetBottomMargin = initialBottomMargin == 0 ? 0 - targetView.getHeight() : 0;

		// Make the view visible so the animation can be seen
		targetView.setVisibility(View.VISIBLE);
	}

	public boolean isInitiallyHidden() {
		return !initiallyVisible;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// The end state is applied once only, because the animation may call this again with a
		// time of 1.
		if (interpolatedTime < 1.0f) {
			// For example, from 0 toward -200 at time 0.25 the margin is -50.
			layoutParams.bottomMargin = initialBottomMargin
					+ (int) ((targetBottomMargin - initialBottomMargin) * interpolatedTime);
			targetView.requestLayout();
		} else if (!animationFinished) {
			layoutParams.bottomMargin = targetBottomMargin;
			targetView.requestLayout();

			// A view that was visible at the start is hidden when the slide ends; a hidden one
			// stays visible.
			if (initiallyVisible) {
				targetView.setVisibility(View.GONE);
			}
			animationFinished = true;
		}
	}

}
