/*
 * Shows a red dashed signature border that pulses by chaining two view animations. When one
 * animation ends, its listener starts the other, so fade-out and fade-in alternate for as long as
 * the listeners stay attached. Blinking starts as soon as the view is built. stopBlinking cancels
 * both animations, detaches the listeners and switches to a gray border, and startBlinking
 * reattaches the listeners and restarts the cycle with the red border.
 */
package kr.co.welnonor.eform.document.control.signature;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kr.co.welnonor.eform.R;

/**
 * 깜빡이는 영역 View
 *
 */
public class DirectSignatureDrawingAreaBackgroundAnimationView extends View {
	// ******************************************************
	// Member
	// ******************************************************
	/** 애니메이션 fade in */
	private Animation fadeInAnimation;

	/** 애니메이션 fade out */
	private Animation fadeOutAnimation;

	/** animation 리스너 */
	private Animation.AnimationListener fadeInListener, fadeOutListener;

	// ******************************************************
	// Member (Creator)
	// ******************************************************
	public DirectSignatureDrawingAreaBackgroundAnimationView (SignatureLayout layout) {
		super (layout.getContext ());

		// Sets the background, loads both animations and starts the fade-out loop as soon as the
		// view is created.
		initialize ();
	}

	// ******************************************************
	// Member (Method)
	// ******************************************************
	private void initialize () {
		// Background
		setBackgroundResource (R.drawable.clip_eform_control_signature_border_red_dash);

		// Animations Initialize
		fadeInAnimation = AnimationUtils.loadAnimation (getContext (), R.anim.clip_eform_animation_fade_in);
		// Both animations are loaded from resources here, before any listener refers to them.
		fadeOutAnimation = AnimationUtils.loadAnimation (getContext (), R.anim.clip_eform_animation_fade_out);

		// Set Animation
		DirectSignatureDrawingAreaBackgroundAnimationView.this.startAnimation (fadeOutAnimation);

		// FadeOutListener
		fadeOutListener = new Animation.AnimationListener () {
			@Override
			public void onAnimationStart (Animation animation) {}

			@Override
			public void onAnimationRepeat (Animation animation) {}

			@Override
			public void onAnimationEnd (Animation animation) {
				// Ending fade-out starts fade-in, which closes the loop with the fade-in listener
				// below.
				startAnimation (fadeInAnimation);
			}
		};

		// Fade out animation listener set
		fadeOutAnimation.setAnimationListener (fadeOutListener);

		// FadeInListener
		fadeInListener = new Animation.AnimationListener () {
			@Override
			public void onAnimationStart (Animation animation) {}

			@Override
			public void onAnimationRepeat (Animation animation) {}

			@Override
			public void onAnimationEnd (Animation animation) {
				// Ending fade-in starts fade-out again, so the pulse repeats without a repeat
				// count.
				startAnimation (fadeOutAnimation);
			}
		};

		// Fade in animation listener set
		fadeInAnimation.setAnimationListener (fadeInListener);
	}

	// ******************************************************
	// Member (Method - Public)
	// ******************************************************
	public void startBlinking () {
		// Animation listeners set
		fadeInAnimation.setAnimationListener (fadeInListener);
		// The listeners have to be set again because stopBlinking nulls them; without them only
		// one fade-out would play.
		fadeOutAnimation.setAnimationListener (fadeOutListener);

		// Start animation
		startAnimation (fadeOutAnimation);

		// Background resource set
		setBackgroundResource (R.drawable.clip_eform_control_signature_border_red_dash);
	}

	/**
	 * Ends the pulse and shows the static gray border instead of the red dashed one.
	 */
	public void stopBlinking () {
		// Animation listeners release
		fadeInAnimation.cancel ();
		// Detaching the listeners means that later ends of these animations start nothing.
		fadeInAnimation.setAnimationListener (null);
		fadeOutAnimation.cancel ();
		fadeOutAnimation.setAnimationListener (null);

		// Clear animation
		DirectSignatureDrawingAreaBackgroundAnimationView.this.clearAnimation ();
		// Removes whichever animation is still attached to the view, so it is left at rest.
		DirectSignatureDrawingAreaBackgroundAnimationView.this.setAnimation (null);

		// Background resource set
		setBackgroundResource (R.drawable.clip_eform_control_signature_border_gray);

	}

}
